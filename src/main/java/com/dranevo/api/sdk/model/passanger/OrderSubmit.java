/*
 * Place-or-change order request: order name, price, phone, order type, origin fields, time, line,
 * appointment and travel types, coupon id, car count and the trip segments in elements. Setting
 * old_order_id names the order being changed; price here is an int, unlike the long in
 * OrderSubmitBuild.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;
import java.util.List;

import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 下单/改单请求（旧）
 */
public class OrderSubmit extends BaseRequest {
	public String order_name;
	public int price;
	public String tel;
	public int order_type;
	public String order_message;
	public int origin_type;
	public int order_origin;
	public String time;
	public String line_id;
	public int appoint_type;
	public int travel_type;
	public String appoint_time;
	public int coupon_id;
	public int car_count;
	public List<Elements> elements;
	/** 改单时的原订单号 */
	public String old_order_id;

	public OrderSubmit(Context context) {
		super(context);
	}
}
