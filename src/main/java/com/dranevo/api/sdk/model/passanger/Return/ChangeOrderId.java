/*
 * Reply to an order change carrying an order id, read through getOrderId.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 改单结果
 */
public class ChangeOrderId {
	public String order_id;

	public String getOrderId() {
		return order_id;
	}
}
