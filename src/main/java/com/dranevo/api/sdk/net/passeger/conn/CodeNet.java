/*
 * Verification-code endpoint; a status-0 answer becomes a Code through Gson and getData.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.Code;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 获取验证码（passenger/code）
 */
public class CodeNet extends BaseNetwork {

	public CodeNet(Context context) {
		super(context);
	}

	/**
	 * Sends at once; with the one-argument form, call setData yourself.
	 */
	public CodeNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/code";
	}

	@Override
	protected Class<?> getResultClass() {
		return Code.class;
	}
}
