/*
 * Unfinished-orders endpoint; it shares the MyOrders result type with MyOrderNet, so both answers
 * are read the same way.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 未完成订单（passenger/my_order_unfini）
 */
public class MyOrderNet_Unfini extends BaseNetwork {

	public MyOrderNet_Unfini(Context context) {
		super(context);
	}

	/**
	 * Sends json during construction and blocks the caller.
	 */
	public MyOrderNet_Unfini(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/my_order_unfini";
	}

	@Override
	protected Class<?> getResultClass() {
		return MyOrders.class;
	}
}
