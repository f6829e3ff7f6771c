/*
 * Usable-sale endpoint: a status-0 answer becomes a UsableSale whose price_detail Gson builds with
 * JsonBuild's InstanceCreator.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.UsableSale;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 可用立减（passenger/usable_sale）
 */
public class UsableSaleNet extends BaseNetwork {

	public UsableSaleNet(Context context) {
		super(context);
	}

	/**
	 * Posts json immediately; the getters hold the outcome afterwards.
	 */
	public UsableSaleNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/usable_sale";
	}

	@Override
	protected Class<?> getResultClass() {
		return UsableSale.class;
	}
}
