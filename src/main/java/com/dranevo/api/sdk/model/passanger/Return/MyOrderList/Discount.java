/*
 * Coupon applied to an order: its sum, its type as a string, and its metadata as a raw JSON string
 * that has to be parsed separately to read values such as paymode.
 */
package com.dranevo.api.sdk.model.passanger.Return.MyOrderList;

/**
 * 订单使用的优惠券
 */
public class Discount {
	public double sum;
	/** 优惠券类型 */
	public String type;
	/** 优惠券 metadata（JSON 字符串，含 paymode） */
	public String metadata;

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMetadata() {
		return metadata;
	}
}
