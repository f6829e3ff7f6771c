package com.dranevo.taxi.client.DB.MyOrder;

import android.content.Context;

/**
 * 订单地点（改单页面持有，地点随订单 JSON 存在 MyOrderDB 中）
 */
public class MyOrderLocationsDB {
	public MyOrderLocationsDB(Context context) {
	}
}
