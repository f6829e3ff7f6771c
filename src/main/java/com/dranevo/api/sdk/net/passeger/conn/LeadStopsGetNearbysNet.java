/*
 * Nearby boarding-point endpoint: BaseNetwork posts the request and Gson turns a status-0 answer
 * into LeadStopsGetNearbys; any other status leaves getData untouched.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.LeadStopsGetNearbys;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 推荐上车点（passenger/lead_stops_get_nearbys）
 */
public class LeadStopsGetNearbysNet extends BaseNetwork {

	public LeadStopsGetNearbysNet(Context context) {
		super(context);
	}

	/**
	 * Sends json at once; the one-argument form waits for setData.
	 */
	public LeadStopsGetNearbysNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/lead_stops_get_nearbys";
	}

	@Override
	protected Class<?> getResultClass() {
		return LeadStopsGetNearbys.class;
	}
}
