/*
 * Shared storage for order lists: each row holds one MyOrderList serialized with Gson beside its
 * order_id, id and order_time, and reads deserialize the json column back. Subclasses choose the
 * table; single and batch writes share one replace-on-conflict insert, and queries share one
 * ordering, newest order_time first and then highest id.
 */
package com.dranevo.taxi.client.DB.MyOrder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.DB.Util.DBHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单表：每行一张订单（JSON），按 order_id 唯一，新单在前（order_time、id 倒序）
 */
public abstract class OrderTable {
	private final Context context;
	private final String table;
	private final Gson gson = new Gson();

	OrderTable(Context context, String table) {
		this.context = context;
		this.table = table;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(context).getWritableDatabase();
	}

	MyOrderList read(String order_id) {
		// Limit "1" stops after the first match; an empty result becomes null for callers.
		List<MyOrderList> list = query("order_id = ?", new String[] { order_id }, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	List<MyOrderList> read(int count) {
		// count goes to SQLite as the LIMIT text, so 20 gives at most the 20 newest rows, 0 gives
		// none and a negative count gives every row.
		return query(null, null, String.valueOf(count));
	}

	private List<MyOrderList> query(String where, String[] args, String limit) {
		List<MyOrderList> list = new ArrayList<MyOrderList>();
		Cursor c = db().query(table, new String[] { "json" }, where, args, null, null, "order_time DESC, id DESC", limit);
		try {
			while (c.moveToNext()) {
				list.add(gson.fromJson(c.getString(0), MyOrderList.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	void write(MyOrderList order) {
		write(db(), order);
	}

	private void write(SQLiteDatabase db, MyOrderList order) {
		ContentValues cv = new ContentValues();
		cv.put("order_id", order.getOrder_id());
		cv.put("id", order.getId());
		cv.put("order_time", order.getOrder_time());
		cv.put("json", gson.toJson(order));
		// order_id is the primary key, so a stored order is replaced by a row with the new json
		// instead of being duplicated.
		db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 写入一批订单，isDelete 时先清空；完成后给 handler 发空消息 */
	public void write(List<MyOrderList> list, boolean isDelete, Handler handler) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			if (isDelete) {
				db.delete(table, null, null);
			}
			for (MyOrderList order : list) {
				write(db, order);
			}
			db.setTransactionSuccessful();
		} finally {
			// When setTransactionSuccessful was not reached, for example because a write threw,
			// endTransaction also undoes the delete and the handler is not messaged.
			db.endTransaction();
		}
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	void delete(String order_id) {
		db().delete(table, "order_id = ?", new String[] { order_id });
	}

	public void delete() {
		db().delete(table, null, null);
	}
}
