/*
 * Metered-fee estimate endpoint: a status-0 answer becomes a MeteredFee via Gson, read through
 * getData.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 计费模式预估（passenger/metered_fee）
 */
public class MeteredFeeNet extends BaseNetwork {

	public MeteredFeeNet(Context context) {
		super(context);
	}

	/**
	 * Sends json in the constructor; use the one-argument form to defer.
	 */
	public MeteredFeeNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/metered_fee";
	}

	@Override
	protected Class<?> getResultClass() {
		return MeteredFee.class;
	}
}
