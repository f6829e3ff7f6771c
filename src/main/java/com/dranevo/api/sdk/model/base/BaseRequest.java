/*
 * Base for request models, carrying uid and access_token for its subclasses; the constructor does
 * nothing with its context.
 */
package com.dranevo.api.sdk.model.base;

import android.content.Context;

/**
 * 请求参数基类
 */
public class BaseRequest {
	public String uid;
	public String access_token;

	public BaseRequest(Context context) {
	}
}
