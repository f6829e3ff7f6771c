/*
 * Location-info request carrying the current coordinates plus province and city names.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 所在地信息请求
 */
public class LocationInfoBuild extends BaseRequest {
	/**
	 * Build with new Location(lng, lat); that constructor takes longitude first.
	 */
	public Location cur_location;
	public String province;
	public String city;

	public LocationInfoBuild(Context context) {
		super(context);
	}
}
