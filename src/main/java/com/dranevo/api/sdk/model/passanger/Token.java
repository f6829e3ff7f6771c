/*
 * Request model that adds no fields and hands its Context to BaseRequest.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 登录凭证：uid 和 access_token
 */
public class Token extends BaseRequest {

	public Token(Context context) {
		super(context);
	}
}
