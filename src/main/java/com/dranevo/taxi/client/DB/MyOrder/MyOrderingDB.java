/*
 * Binds OrderTable to the table of orders in progress, offering the same operations as MyOrderDB
 * under _ing names. Context arguments are ignored in favour of the constructor's context.
 */
package com.dranevo.taxi.client.DB.MyOrder;

import android.content.Context;
import android.os.Handler;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.DB.Util.DBHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 进行中订单缓存
 */
public class MyOrderingDB extends OrderTable {

	public MyOrderingDB() {
		this(null);
	}

	public MyOrderingDB(Context context) {
		super(context, DBHelper.T_MY_ORDERING);
	}

	/** @return 没有时为 null */
	public MyOrderList onReadDB_ing(String order_id) {
		return read(order_id);
	}

	public MyOrderList onReadDB_ing(Context context, String order_id) {
		return read(order_id);
	}

	/** 最新的 count 条（第二个参数调用方总是 false，不起作用） */
	public Collection<MyOrderList> onReadDB_ing(int count, boolean unused) {
		return read(count);
	}

	public void onWriteDB_ing(MyOrderList order) {
		// Replaces any row with the same order_id, so it serves both for adding and for updating
		// one order.
		write(order);
	}

	public void onWriteDB_ing(Context context, MyOrderList order) {
		write(order);
	}

	/** 用服务器的进行中列表替换整表 */
	public void onWriteDB_ing(ArrayList<MyOrderList> list, Handler handler) {
		// Always clears first, so an order the server no longer lists disappears, and an empty
		// list leaves the table empty.
		write(list, true, handler);
	}

	public void onDelete() {
		delete();
	}

	public void onDelete(Context context, String order_id) {
		delete(order_id);
	}
}
