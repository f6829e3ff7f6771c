/*
 * A single static slot holding the coupon request, set before the coupon selection page opens.
 */
package com.dranevo.taxi.client.Bean.Extra;

import com.dranevo.api.sdk.model.passanger.CouponUsableBulid;

/**
 * 打开选择优惠券页面前放入的请求参数
 */
public class UseCouponMsg {
	public static CouponUsableBulid mCouponUsableBulid;
}
