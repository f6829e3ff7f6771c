/*
 * Looks through the locally stored ongoing orders for an in-city order (type 3), either any such
 * order or one still waiting with status 0.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;

/**
 * 本地进行中的城内订单（order_type 3）
 */
public class IsSnQiangDan {
	private static final int ORDER_TYPE_SN = 3;

	/** 进行中的城内订单号；没有时为 null */
	public static String isIncludeSnLocal(Context context) {
		MyOrderList order = find(false);
		return order == null ? null : order.getOrder_id();
	}

	/** 还在等司机抢单（order_status 0）的城内订单；没有时为 null */
	public static Object isIncludeSnQiangDanLocal(Context context) {
		return find(true);
	}

	private static MyOrderList find(boolean waiting) {
		// Returns the first match in the order the DB returns, so when several in-city orders are
		// ongoing only one is reported.
		for (MyOrderList order : new MyOrderingDB().onReadDB_ing(Integer.MAX_VALUE, false)) {
			if (order.getOrder_type() == ORDER_TYPE_SN && (!waiting || order.getOrder_status() == 0)) {
				return order;
			}
		}
		return null;
	}
}
