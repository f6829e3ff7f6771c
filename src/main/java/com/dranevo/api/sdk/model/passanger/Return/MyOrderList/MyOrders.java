/*
 * Order-list result that Gson fills from both MyOrderNet and MyOrderNet_Unfini answers.
 */
package com.dranevo.api.sdk.model.passanger.Return.MyOrderList;

import java.util.ArrayList;

/**
 * 订单列表结果
 */
public class MyOrders {
	public ArrayList<MyOrderList> list;

	public ArrayList<MyOrderList> getList() {
		return list;
	}
}
