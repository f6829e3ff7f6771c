/*
 * Supplies BaseNetwork with the passenger/weight path; both constructors, with or without a JSON
 * string, hand their arguments unchanged to the base class.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 货物重量选项（结果为应答原文）（passenger/weight）
 */
public class WeightNet extends BaseNetwork {

	public WeightNet(Context context) {
		super(context);
	}

	public WeightNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/weight";
	}
}
