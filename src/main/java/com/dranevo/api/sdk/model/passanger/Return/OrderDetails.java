/*
 * Order-detail result: Gson maps the answer's details object onto one MyOrderList.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;

/**
 * 订单详情结果
 */
public class OrderDetails {
	public MyOrderList details;

	public MyOrderList getDetails() {
		return details;
	}
}
