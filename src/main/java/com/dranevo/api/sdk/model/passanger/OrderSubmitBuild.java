/*
 * Order-placing request carrying a fare breakdown in price_detail and the chosen car's type, name,
 * seats, level, business type, class id and calc type, alongside line, timing, coupon and trip
 * segments. price is a long in fen, so 35.50 yuan is sent as 3550.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;
import java.util.List;

import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 下单请求（价格单位：分）
 */
public class OrderSubmitBuild extends BaseRequest {
	public Price.Pricedetail price_detail;
	public String order_name;
	public long price;
	public int schedule_fee;
	public String tel;
	public int order_type;
	public int car_type;
	public String car_type_name;
	public int seat_num;
	public int car_level;
	public int business_type;
	public String car_class_id;
	public int calc_type;
	public String order_message;
	public int origin_type;
	public int order_origin;
	public String time;
	public String line_id;
	/** 0 实时，1 预约 */
	public int appoint_type;
	public int travel_type;
	public String appoint_time;
	public int coupon_id;
	public int car_count;
	/**
	 * Each element is one trip segment with start, end, and passenger or cargo amounts.
	 */
	public List<Elements> elements;

	public OrderSubmitBuild(Context context) {
		super(context);
	}
}
