/*
 * Binds OrderTable to the table of all orders and exposes its read, write and delete operations
 * under the names callers use. The overloads taking a Context ignore it and use the table opened
 * with the constructor's context; onUpdate is the same replace-by-order_id write as onWriteDB.
 */
package com.dranevo.taxi.client.DB.MyOrder;

import android.content.Context;
import android.os.Handler;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.DB.Util.DBHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 全部订单缓存
 */
public class MyOrderDB extends OrderTable {

	public MyOrderDB() {
		this(null);
	}

	public MyOrderDB(Context context) {
		super(context, DBHelper.T_MY_ORDER);
	}

	/** @return 没有时为 null */
	public MyOrderList onReadDB(String order_id) {
		return read(order_id);
	}

	public MyOrderList onReadDB(Context context, String order_id) {
		return read(order_id);
	}

	/** 最新的 count 条 */
	public Collection<MyOrderList> onReadDB(int count) {
		return read(count);
	}

	public void onWriteDB(MyOrderList order) {
		write(order);
	}

	public void onWriteDB(Context context, MyOrderList order) {
		write(order);
	}

	/** @param isDelete true 时整表替换 */
	public void onWriteDB(ArrayList<MyOrderList> list, boolean isDelete, Handler handler) {
		// The handler gets its empty message only after the batch commits.
		write(list, isDelete, handler);
	}

	public void onUpdate(MyOrderList order) {
		write(order);
	}

	public void onDelete() {
		delete();
	}

	public void onDelete(Context context, String order_id) {
		delete(order_id);
	}
}
