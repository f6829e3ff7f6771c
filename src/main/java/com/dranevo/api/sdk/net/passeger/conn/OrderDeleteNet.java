/*
 * Order-delete endpoint with no result class; on status 0 getData returns the raw answer text.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 删除订单（passenger/order_delete）
 */
public class OrderDeleteNet extends BaseNetwork {

	public OrderDeleteNet(Context context) {
		super(context);
	}

	/**
	 * Sends json at construction.
	 */
	public OrderDeleteNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/order_delete";
	}
}
