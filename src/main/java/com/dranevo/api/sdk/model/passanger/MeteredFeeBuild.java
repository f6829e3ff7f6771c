/*
 * Fare-estimate request for metered pricing: it names the line, car class and price entry, the
 * car's level, type and seats, the business and calc types, the straight-line distance and start
 * time, a location, a version and an appointment time.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 计费模式预估请求
 */
public class MeteredFeeBuild extends BaseRequest {
	public String line_id;
	public int car_level;
	public int car_type;
	public int car_seats;
	public String price_id;
	public String car_class_id;
	public int business_type;
	public int calc_type;
	/** 1 包车，3 市内 */
	public int type;
	/** 直线距离（米） */
	public int miles;
	/** 出发时间（秒） */
	public long start_time;
	/**
	 * Create with new Location(lng, lat), longitude first.
	 */
	public Location location;
	public String version;
	public String appoint_time;

	public MeteredFeeBuild(Context context) {
		super(context);
	}
}
