/*
 * Car-type request giving the order type and the start and end coordinates as Location objects.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 车型请求
 */
public class CarTypeBuild extends BaseRequest {
	/** 3 市内，1 包车 */
	public int order_type;
	/**
	 * The two-argument Location constructor takes longitude first, so build these with new
	 * Location(lng, lat).
	 */
	public Location start_location;
	public Location end_location;

	public CarTypeBuild(Context context) {
		super(context);
	}
}
