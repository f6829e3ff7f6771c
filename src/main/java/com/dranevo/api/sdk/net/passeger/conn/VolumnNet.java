/*
 * Volume-options endpoint without a result class; getData on success is the unparsed answer, left
 * for the caller to parse.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 货物体积选项（结果为应答原文）（passenger/volumn）
 */
public class VolumnNet extends BaseNetwork {

	public VolumnNet(Context context) {
		super(context);
	}

	/**
	 * Sends json at once.
	 */
	public VolumnNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/volumn";
	}
}
