/*
 * Cancel-order request: the order id, a free-text reason and an integer reason type, besides the
 * inherited uid and token.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 取消订单请求
 */
public class CancelOrder extends BaseRequest {
	public String order_id;
	public String reason;
	public int reason_type;

	public CancelOrder(Context context) {
		super(context);
	}
}
