/*
 * Order-submit result: the answer's order_ids array, returned by getOrderIdList as stored.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import java.util.ArrayList;

/**
 * 下单结果：订单号列表
 */
public class OrderId {
	public ArrayList<String> order_ids;

	public ArrayList<String> getOrderIdList() {
		return order_ids;
	}
}
