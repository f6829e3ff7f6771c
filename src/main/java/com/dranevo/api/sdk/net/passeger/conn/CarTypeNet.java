/*
 * Car-type endpoint: BaseNetwork posts the request and, on status 0, Gson fills a CarType from the
 * answer's top-level fields.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 车型（passenger/car_type）
 */
public class CarTypeNet extends BaseNetwork {

	public CarTypeNet(Context context) {
		super(context);
	}

	/**
	 * Blocks while the request is sent and parsed.
	 */
	public CarTypeNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/car_type";
	}

	@Override
	protected Class<?> getResultClass() {
		return CarType.class;
	}
}
