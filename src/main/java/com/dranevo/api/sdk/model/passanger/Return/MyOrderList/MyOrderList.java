/*
 * One order as returned in the order list: its paging id and order id, type and origin codes,
 * timing, line, status, price and total, applied discount, trip locations, fare breakdown, rating,
 * driver and car details, calc type and cancel reason. Most fields have both getter and setter.
 * origin_type, travel_type and coupon_id have only setters, while id, suggest, the driver fields,
 * car_no and calc_type have only getters.
 */
package com.dranevo.api.sdk.model.passanger.Return.MyOrderList;

import com.dranevo.api.sdk.model.passanger.Return.PriceDetail;

/**
 * 一个订单（金额单位：分）
 */
public class MyOrderList {
	/** 服务器序号，分页游标 */
	public int id;
	/**
	 * order_id is the string identifier that the detail, cancel, rating and payment requests take,
	 * distinct from the numeric id used for paging.
	 */
	public String order_id;
	public int order_type;
	public int origin_type;
	public int order_origin;
	public String appoint_time;
	public String order_time;
	public String line_id;
	public int travel_type;
	/**
	 * coupon_id is a string here but an int in the submit requests, so carrying it across needs
	 * conversion.
	 */
	public String coupon_id;
	public int order_status;
	/**
	 * price is a whole number of fen, e.g. 3550 for 35.50 yuan, while total_price and actual_price
	 * are doubles.
	 */
	public long price;
	/**
	 * Discount keeps its coupon metadata as a raw JSON string rather than a parsed Metadata.
	 */
	public Discount discount;
	public double total_price;
	/** "1" 未评价，"2" 已评价 */
	public String valuate_status;
	public String message;
	public Locations locations;
	/**
	 * This PriceDetail is a separate type from the Price.Pricedetail used by the submit requests
	 * and MeteredFee.
	 */
	public PriceDetail price_detail;
	/**
	 * Starts at -1 before any value is set, so a caller can tell an unset actual price from a real
	 * 0.
	 */
	public double actual_price = -1;
	/**
	 * star is a float here while OrderEvaluate sends an int; driver_star is a double.
	 */
	public float star;
	public String suggest;
	public String driver_id;
	public String driver_name;
	public String driver_phone;
	public String car_no;
	public double driver_star;
	/**
	 * Holds one of the CarType.CALC_TYPE_ codes.
	 */
	public int calc_type;
	/** 取消原因：取消时给出的原因或客服取消的说明 */
	public String cancel_reason;

	/**
	 * The value passed back as MyOrder.start_id when fetching the next page.
	 */
	public int getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public void setOrigin_type(int origin_type) {
		this.origin_type = origin_type;
	}

	public int getOrder_origin() {
		return order_origin;
	}

	public void setOrder_origin(int order_origin) {
		this.order_origin = order_origin;
	}

	public String getAppoint_time() {
		return appoint_time;
	}

	public void setAppoint_time(String appoint_time) {
		this.appoint_time = appoint_time;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getLine_id() {
		return line_id;
	}

	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}

	public void setTravel_type(int travel_type) {
		this.travel_type = travel_type;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public Discount getDiscount() {
		return discount;
	}

	public void setDiscount(Discount discount) {
		this.discount = discount;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	public String getValuate_status() {
		return valuate_status;
	}

	public void setValuate_status(String valuate_status) {
		this.valuate_status = valuate_status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Locations getLocations() {
		return locations;
	}

	public void setLocations(Locations locations) {
		this.locations = locations;
	}

	/**
	 * Accessor names use Price_Detail although the field is price_detail.
	 */
	public PriceDetail getPrice_Detail() {
		return price_detail;
	}

	public void setPrice_Detail(PriceDetail price_detail) {
		this.price_detail = price_detail;
	}

	public double getActual_price() {
		return actual_price;
	}

	public void setActual_price(double actual_price) {
		this.actual_price = actual_price;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getSuggest() {
		return suggest;
	}

	public String getDriver_id() {
		return driver_id;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public String getDriver_phone() {
		return driver_phone;
	}

	/**
	 * Getter is spelled getCar_NO although the field is car_no.
	 */
	public String getCar_NO() {
		return car_no;
	}

	public double getDriver_star() {
		return driver_star;
	}

	/**
	 * Getter is named getCalcType although the field is calc_type.
	 */
	public int getCalcType() {
		return calc_type;
	}
}
