/*
 * Start-up report endpoint with no result class; getData is the raw answer text on status 0.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 启动上报（passenger/start_up）
 */
public class StartUpNet extends BaseNetwork {

	public StartUpNet(Context context) {
		super(context);
	}

	/**
	 * Sends json immediately.
	 */
	public StartUpNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/start_up";
	}
}
