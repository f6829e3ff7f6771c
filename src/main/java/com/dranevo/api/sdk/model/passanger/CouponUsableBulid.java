/*
 * Usable-coupon query for one prospective order. Unlike the price fields of other requests in this
 * package, which are in fen, ordersum here is a long in yuan, so it holds whole yuan only.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 可用优惠券请求
 */
public class CouponUsableBulid extends BaseRequest {
	public int business_type;
	public String car_class_id;
	/** 用车时间（秒） */
	public long ordertime;
	/** 订单金额（元） */
	public long ordersum;
	/** 0 拼车/顺风，1 包车，2 快件，3 市内 */
	public int ordertype;
	public int origin_type;
	public int order_origin;
	public String lineid;

	public CouponUsableBulid(Context context) {
		super(context);
	}
}
