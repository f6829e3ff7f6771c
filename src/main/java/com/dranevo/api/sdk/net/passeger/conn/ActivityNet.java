/*
 * Activity endpoint whose successful answer Gson maps onto ActivityContent; failures leave the
 * message in getString.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.ActivityContent;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 活动内容（passenger/activity）
 */
public class ActivityNet extends BaseNetwork {

	public ActivityNet(Context context) {
		super(context);
	}

	/**
	 * Posts json at once and synchronously through BaseNetwork.setData.
	 */
	public ActivityNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/activity";
	}

	@Override
	protected Class<?> getResultClass() {
		return ActivityContent.class;
	}
}
