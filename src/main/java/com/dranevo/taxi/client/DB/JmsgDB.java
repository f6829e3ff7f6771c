/*
 * Logs each order-related push message with its order id, time, type and content, and reads the
 * log back newest first as string maps. LoginService writes here for every message that carries a
 * non-empty order id.
 */
package com.dranevo.taxi.client.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranevo.taxi.client.DB.Util.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息记录。行的键：jmsg_order_id, jmsg_order_time, jmsg_type, jmsg_content
 */
public class JmsgDB {
	private final Context context;

	public JmsgDB(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(context).getWritableDatabase();
	}

	/** @param content 消息内容（JSON），可为 null */
	public void onWrite(String order_id, String order_time, int type, String content) {
		ContentValues cv = new ContentValues();
		cv.put("order_id", order_id);
		cv.put("order_time", order_time);
		// type is stored as an integer but read back with getString, so 3 comes out as "3".
		cv.put("type", type);
		// A null content is stored as NULL and appears as a null jmsg_content value.
		cv.put("content", content);
		db().insert(DBHelper.T_JMSG, null, cv);
	}

	/** 新的在前 */
	public List<Map<String, String>> onReadDB() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Descending _id returns entries in reverse order of insertion.
		Cursor c = db().query(DBHelper.T_JMSG, new String[] { "order_id", "order_time", "type", "content" }, null,
				null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jmsg_order_id", c.getString(0));
				map.put("jmsg_order_time", c.getString(1));
				map.put("jmsg_type", c.getString(2));
				map.put("jmsg_content", c.getString(3));
				list.add(map);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
