/*
 * Request naming one order by its id alongside the inherited uid and token.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 订单请求（删除）
 */
public class Order extends BaseRequest {
	public String order_id;

	public Order(Context context) {
		super(context);
	}
}
