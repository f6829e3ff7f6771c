/*
 * Order-evaluation endpoint without a result class, so a successful getData is the unparsed answer
 * string.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 评价订单（passenger/order_evaluate）
 */
public class OrderEvaluateNet extends BaseNetwork {

	public OrderEvaluateNet(Context context) {
		super(context);
	}

	/**
	 * Sends json immediately.
	 */
	public OrderEvaluateNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/order_evaluate";
	}
}
