/*
 * All-orders endpoint; on status 0 Gson maps the answer onto MyOrders, whose list holds the
 * orders.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 全部订单（passenger/my_order）
 */
public class MyOrderNet extends BaseNetwork {

	public MyOrderNet(Context context) {
		super(context);
	}

	/**
	 * Posts json right away, blocking until parsed.
	 */
	public MyOrderNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/my_order";
	}

	@Override
	protected Class<?> getResultClass() {
		return MyOrders.class;
	}
}
