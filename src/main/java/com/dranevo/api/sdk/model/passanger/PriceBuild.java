/*
 * Price-quote request for the given trip segments, order type, origin fields, line and appointment
 * time, narrowed by car_class_id.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;
import java.util.List;

import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 取价请求
 */
public class PriceBuild extends BaseRequest {
	public String appoint_time;
	/** 无车型时为 allcarclass */
	public String car_class_id;
	public List<Elements> elements;
	public int order_type;
	public int origin_type;
	public int order_origin;
	public String line_id;

	public PriceBuild(Context context) {
		super(context);
	}
}
