/*
 * Cancel-reason endpoint; the String result class makes getData the unparsed answer, so callers
 * parse the list themselves.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 取消原因列表（结果为应答原文）（passenger/cancel_reason_list）
 */
public class CancelReasonListNet extends BaseNetwork {

	public CancelReasonListNet(Context context) {
		super(context);
	}

	/**
	 * Posts json right away.
	 */
	public CancelReasonListNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/cancel_reason_list";
	}
}
