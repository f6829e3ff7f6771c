/*
 * Paged order-list request; start_id takes the id of an order already received, since
 * MyOrderList.id is the paging cursor.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 订单列表请求
 */
public class MyOrder extends BaseRequest {
	/** 分页游标（订单 id） */
	public int start_id;
	public int count;
	/** -1 刷新，0 加载更多 */
	public int direction;

	public MyOrder(Context context) {
		super(context);
	}
}
