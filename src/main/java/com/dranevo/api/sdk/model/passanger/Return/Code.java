/*
 * Verification-code reply exposing first_login through getFirstLogin.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 获取验证码结果
 */
public class Code {
	/** 是否首次登录（新用户） */
	public boolean first_login;

	public boolean getFirstLogin() {
		return first_login;
	}
}
