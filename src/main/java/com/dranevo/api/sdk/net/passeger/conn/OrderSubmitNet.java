/*
 * Order-submit endpoint: a status-0 answer becomes an OrderId via Gson, giving the new order ids.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 下单（passenger/order_submit）
 */
public class OrderSubmitNet extends BaseNetwork {

	public OrderSubmitNet(Context context) {
		super(context);
	}

	/**
	 * Posts json during construction, blocking until parsed.
	 */
	public OrderSubmitNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/order_submit";
	}

	@Override
	protected Class<?> getResultClass() {
		return OrderId.class;
	}
}
