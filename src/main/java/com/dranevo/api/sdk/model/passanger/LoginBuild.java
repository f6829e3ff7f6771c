/*
 * Login request: phone number, verification code, referral code and device imei, besides the
 * inherited uid and token.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 登录请求
 */
public class LoginBuild extends BaseRequest {
	public String phone;
	public String code;
	/** 推荐码 */
	public String recommend_code;
	public String imei;

	public LoginBuild(Context context) {
		super(context);
	}
}
