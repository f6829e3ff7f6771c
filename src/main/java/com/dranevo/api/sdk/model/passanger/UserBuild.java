/*
 * User-info request model whose constructor only forwards the Context to BaseRequest.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 用户信息请求
 */
public class UserBuild extends BaseRequest {

	public UserBuild(Context context) {
		super(context);
	}
}
