/*
 * Order-detail endpoint: on status 0 Gson maps the answer onto OrderDetails, wrapping one
 * MyOrderList in details.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 订单详情（passenger/order_detail）
 */
public class OrderDetailNet extends BaseNetwork {

	public OrderDetailNet(Context context) {
		super(context);
	}

	/**
	 * Posts json at once; getters are ready after the constructor returns.
	 */
	public OrderDetailNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/order_detail";
	}

	@Override
	protected Class<?> getResultClass() {
		return OrderDetails.class;
	}
}
