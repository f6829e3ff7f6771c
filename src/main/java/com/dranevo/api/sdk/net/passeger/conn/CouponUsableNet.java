/*
 * Usable-coupon endpoint with no result class; getData is the raw answer string on status 0.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 可用优惠券（结果为应答原文）（passenger/coupon_usable）
 */
public class CouponUsableNet extends BaseNetwork {

	public CouponUsableNet(Context context) {
		super(context);
	}

	/**
	 * Sends json immediately and blocks.
	 */
	public CouponUsableNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/coupon_usable";
	}
}
