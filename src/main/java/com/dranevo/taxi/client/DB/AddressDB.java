/*
 * Stores addresses the user has picked, as history or as favourites, in one table treated as keyed
 * by name, and returns them as maps with string keys. onWrite upserts by name, onUpdate changes
 * the favourite flag by row id, and isCollectCountFull lets callers refuse a new favourite once
 * count_collect are stored. Each call fetches the shared writable database from DBHelper, which
 * falls back to the application instance when no context was given.
 */
package com.dranevo.taxi.client.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dranevo.taxi.client.DB.Util.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史地址与收藏地址。按名称唯一；collection "1" 收藏，"0" 历史。
 * 行的键：address_id, address_name, address_city, address_address, address_longitude, address_latitude,
 * address_collection
 */
public class AddressDB {
	/** 最多收藏数 */
	public int count_collect = 10;
	private final Context context;

	public AddressDB() {
		this(null);
	}

	public AddressDB(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(context).getWritableDatabase();
	}

	/** 写入地址；同名地址更新位置，收藏状态不变 */
	public void onWrite(String name, String city, String address, double longitude, double latitude, String collection) {
		if (name == null || name.equals("")) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("city", city);
		cv.put("address", address);
		// Coordinates are kept as text, so 104.06 is stored as "104.06" and read back as that
		// string.
		cv.put("longitude", String.valueOf(longitude));
		cv.put("latitude", String.valueOf(latitude));
		SQLiteDatabase db = db();
		// Updating first means a repeated name keeps its row id, its place in the list and its
		// favourite flag; only when no row matched are name and collection added and a new row
		// inserted.
		if (db.update(DBHelper.T_ADDRESS, cv, "name = ?", new String[] { name }) == 0) {
			cv.put("name", name);
			cv.put("collection", collection);
			db.insert(DBHelper.T_ADDRESS, null, cv);
		}
	}

	/** 收藏（"1"）或取消收藏（"0"） */
	public void onUpdate(String address_id, String collection) {
		ContentValues cv = new ContentValues();
		cv.put("collection", collection);
		db().update(DBHelper.T_ADDRESS, cv, "_id = ?", new String[] { address_id });
	}

	public boolean isCollectCountFull(Context context) {
		// With the default limit of 10, the tenth stored favourite makes this true.
		return DatabaseUtils.queryNumEntries(db(), DBHelper.T_ADDRESS, "collection = ?",
				new String[] { "1" }) >= count_collect;
	}

	/** 全部地址，新的在前 */
	public List<Map<String, String>> onReadDB() {
		return read(false);
	}

	/** 收藏的地址，新的在前 */
	public List<Map<String, String>> onReadCollect() {
		return read(true);
	}

	private List<Map<String, String>> read(boolean isCollect) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Descending _id puts the most recently inserted rows first; an address that was only
		// updated keeps its older position.
		Cursor c = db().query(DBHelper.T_ADDRESS, null, isCollect ? "collection = ?" : null,
				isCollect ? new String[] { "1" } : null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("address_id", c.getString(c.getColumnIndex("_id")));
				map.put("address_name", c.getString(c.getColumnIndex("name")));
				map.put("address_city", c.getString(c.getColumnIndex("city")));
				map.put("address_address", c.getString(c.getColumnIndex("address")));
				map.put("address_longitude", c.getString(c.getColumnIndex("longitude")));
				map.put("address_latitude", c.getString(c.getColumnIndex("latitude")));
				map.put("address_collection", c.getString(c.getColumnIndex("collection")));
				list.add(map);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void onDelete() {
		db().delete(DBHelper.T_ADDRESS, null, null);
	}
}
