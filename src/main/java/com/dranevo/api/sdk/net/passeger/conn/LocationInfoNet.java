/*
 * Location-info endpoint: on status 0 Gson fills a LocationInfo from the answer's top-level fields
 * for getData.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.LocationInfo;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 所在地信息（passenger/location_info）
 */
public class LocationInfoNet extends BaseNetwork {

	public LocationInfoNet(Context context) {
		super(context);
	}

	/**
	 * Sends json during construction, blocking the caller until post returns.
	 */
	public LocationInfoNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/location_info";
	}

	@Override
	protected Class<?> getResultClass() {
		return LocationInfo.class;
	}
}
