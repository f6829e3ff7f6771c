/*
 * User-info endpoint: on status 0 Gson maps the answer onto User, whose info holds the details.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.User;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 用户信息（passenger/get_user）
 */
public class GetUserNet extends BaseNetwork {

	public GetUserNet(Context context) {
		super(context);
	}

	/**
	 * Posts during construction; check getSuccess before casting getData.
	 */
	public GetUserNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/get_user";
	}

	@Override
	protected Class<?> getResultClass() {
		return User.class;
	}
}
