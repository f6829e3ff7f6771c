/*
 * Holds a list of Coupons; since Coupons is Comparable, Collections.sort on it orders by sum and
 * then by expiry.
 */
package com.dranevo.api.sdk.model.passanger.Return.Coupon;

import java.util.List;

/**
 * 优惠券列表（客户端解析）
 */
public class CouponList {
	public List<Coupons> coupons;

	public List<Coupons> getCouponList() {
		return coupons;
	}

	public void setCouponList(List<Coupons> coupons) {
		this.coupons = coupons;
	}
}
