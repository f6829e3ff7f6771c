/*
 * Order-change endpoint: on status 0 Gson maps the answer onto ChangeOrderId for getData;
 * otherwise getData keeps its earlier value, null when fresh.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.ChangeOrderId;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 改单（passenger/change_order_submit）
 */
public class ChangeOrderSubmitNet extends BaseNetwork {

	public ChangeOrderSubmitNet(Context context) {
		super(context);
	}

	/**
	 * Submits json during construction.
	 */
	public ChangeOrderSubmitNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/change_order_submit";
	}

	@Override
	protected Class<?> getResultClass() {
		return ChangeOrderId.class;
	}
}
