/*
 * Verification-code request carrying only a phone number beyond the inherited uid and token.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 获取验证码请求
 */
public class CodeBuild extends BaseRequest {
	public String phone;

	public CodeBuild(Context context) {
		super(context);
	}
}
