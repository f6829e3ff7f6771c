/*
 * Coupon-count endpoint: on status 0, getData holds a CouponCount mapped from the whole answer by
 * Gson.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.CouponCount;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 优惠券数量（passenger/coupon_count）
 */
public class CouponCountNet extends BaseNetwork {

	public CouponCountNet(Context context) {
		super(context);
	}

	/**
	 * Posts json synchronously, so getters are ready when the constructor returns.
	 */
	public CouponCountNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/coupon_count";
	}

	@Override
	protected Class<?> getResultClass() {
		return CouponCount.class;
	}
}
