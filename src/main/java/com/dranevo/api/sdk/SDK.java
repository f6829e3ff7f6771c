/*
 * Process-wide holder: GetSDK lazily creates one shared instance under a class lock, and init
 * stores the context and creates the push client only once, so later init calls keep the same
 * GClient.
 */
package com.dranevo.api.sdk;

import android.content.Context;

import com.dranevo.api.gclient.GClient;

/**
 * SDK 入口：保存应用上下文和推送客户端
 */
public class SDK {
	/** 版本串 platform_channel_versionName，构建请求时读取 */
	public static String VER = "";
	public static SDK ins;

	public Context context;
	/** 推送客户端 */
	public GClient mClient;

	public static synchronized SDK GetSDK() {
		if (ins == null) {
			ins = new SDK();
		}
		return ins;
	}

	public void init(Context context) {
		this.context = context;
		if (mClient == null) {
			mClient = new GClient();
		}
	}
}
