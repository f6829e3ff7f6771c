/*
 * Keep-waiting endpoint with no result class; on status 0 getData is the raw answer text.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 继续等待（passenger/wait）
 */
public class WaitNet extends BaseNetwork {

	public WaitNet(Context context) {
		super(context);
	}

	/**
	 * Sends json during construction.
	 */
	public WaitNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/wait";
	}
}
