/*
 * Login endpoint whose status-0 answer Gson maps onto Login; errors keep code and message
 * available in getString.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 登录（passenger/login）
 */
public class LoginNet extends BaseNetwork {

	public LoginNet(Context context) {
		super(context);
	}

	/**
	 * Posts json immediately; getters are valid once it returns.
	 */
	public LoginNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/login";
	}

	@Override
	protected Class<?> getResultClass() {
		return Login.class;
	}
}
