/*
 * Server-config request: adds an int version to BaseRequest, which receives the Context.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 服务器配置请求
 */
public class SvconfigBuild extends BaseRequest {
	public int version;

	public SvconfigBuild(Context context) {
		super(context);
	}
}
