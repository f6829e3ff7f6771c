/*
 * Nearby pick-up point query: a latitude and longitude plus a time in seconds.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 推荐上车点请求
 */
public class LeadStopsGetNearbysBuild extends BaseRequest {
	/**
	 * Coordinates are strings here, unlike the double-valued Location used by other requests.
	 */
	public String lat;
	public String lng;
	/** 时间（秒） */
	public long time;

	public LeadStopsGetNearbysBuild(Context context) {
		super(context);
	}
}
