/*
 * Usable-coupon query with order time, sum, type and line id, lacking the business type, car class
 * and origin fields that CouponUsableBulid adds.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 可用优惠券请求（旧）
 */
public class CouponUsable extends BaseRequest {
	public long ordertime;
	public long ordersum;
	public int ordertype;
	public String lineid;

	public CouponUsable(Context context) {
		super(context);
	}
}
