/*
 * Cancel endpoint with no result class, so on status 0 getData returns the raw answer text.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 取消订单（passenger/cancel_order）
 */
public class CancelOrderNet extends BaseNetwork {

	public CancelOrderNet(Context context) {
		super(context);
	}

	/**
	 * Sends json during construction.
	 */
	public CancelOrderNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/cancel_order";
	}
}
