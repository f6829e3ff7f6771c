/*
 * Quote endpoint: Gson maps a status-0 answer onto Price, building its inner Pricedetail through
 * JsonBuild's InstanceCreator.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 取价（passenger/price）
 */
public class PriceNet extends BaseNetwork {

	public PriceNet(Context context) {
		super(context);
	}

	/**
	 * Sends json right away and blocks until the answer is parsed.
	 */
	public PriceNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/price";
	}

	@Override
	protected Class<?> getResultClass() {
		return Price.class;
	}
}
