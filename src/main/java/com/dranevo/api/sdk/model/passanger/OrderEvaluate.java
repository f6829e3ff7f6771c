/*
 * Rating request for an order and its driver, with an integer star score and suggestion and
 * problem text.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 订单评价请求
 */
public class OrderEvaluate extends BaseRequest {
	public String order_id;
	public String driver_id;
	/** 0..100 */
	public int star;
	public String suggest;
	public String problem;

	public OrderEvaluate(Context context) {
		super(context);
	}
}
