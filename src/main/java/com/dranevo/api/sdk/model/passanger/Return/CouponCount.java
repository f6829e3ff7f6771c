/*
 * Reply giving how many usable coupons there are and their combined sum as a double.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 可用优惠券数量与总额
 */
public class CouponCount {
	public int count;
	public double totalsum;

	public int getCount() {
		return count;
	}

	public double getTotalsum() {
		return totalsum;
	}
}
