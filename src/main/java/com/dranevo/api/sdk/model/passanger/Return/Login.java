/*
 * Login reply carrying the uid and access_token that BaseRequest fields and GClient.connect take.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 登录结果
 */
public class Login {
	public String uid;
	public String access_token;
	/** 需要拉取的图片地址 */
	public String need_fetch_pic;

	public String getNeed_fetch_pic() {
		return need_fetch_pic;
	}
}
