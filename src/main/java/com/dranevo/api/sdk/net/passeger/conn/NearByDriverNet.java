/*
 * Nearby-driver endpoint: Gson maps a status-0 answer onto NearByDriver, whose list carries each
 * driver's id and string coordinates.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.NearByDriver;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 附近司机（passenger/near_by_driver）
 */
public class NearByDriverNet extends BaseNetwork {

	public NearByDriverNet(Context context) {
		super(context);
	}

	/**
	 * Posts json immediately and synchronously.
	 */
	public NearByDriverNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/near_by_driver";
	}

	@Override
	protected Class<?> getResultClass() {
		return NearByDriver.class;
	}
}
