/*
 * Caches the route list as two kinds of Cities, within-city and intercity, each stored whole as
 * Gson JSON beside its is_city flag. onWriteDB replaces the whole cache in one transaction, and
 * the read methods decode rows back into Cities, optionally filtered by kind.
 */
package com.dranevo.taxi.client.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.taxi.client.DB.Util.DBHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路（出发城市及其目的地）缓存。is_city：1 城内，0 城际
 */
public class LineDB {
	private final Context context;

	public LineDB() {
		this(null);
	}

	public LineDB(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(context).getWritableDatabase();
	}

	/** 用新的线路表替换旧的 */
	public void onWriteDB(List<Cities> citiesSN, List<Cities> citiesCJ) {
		SQLiteDatabase db = db();
		Gson gson = new Gson();
		db.beginTransaction();
		try {
			db.delete(DBHelper.T_LINE, null, null);
			// Pass 0 writes citiesSN with is_city 1 and pass 1 writes citiesCJ with is_city 0; a
			// null list is skipped, so that kind stays empty after the delete.
			for (int i = 0; i < 2; i++) {
				List<Cities> list = i == 0 ? citiesSN : citiesCJ;
				if (list == null) {
					continue;
				}
				for (Cities c : list) {
					ContentValues cv = new ContentValues();
					cv.put("is_city", i == 0 ? 1 : 0);
					cv.put("cn_name", c.getCn_Name());
					cv.put("json", gson.toJson(c));
					db.insert(DBHelper.T_LINE, null, cv);
				}
			}
			// If an insert throws, the transaction is never marked successful and endTransaction
			// rolls back the delete as well, leaving the previous cache in place.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** @param isCity true 城内，false 城际 */
	public List<Cities> readAllDB(boolean isCity) {
		return read("is_city = ?", new String[] { isCity ? "1" : "0" });
	}

	public List<Cities> readAllDB() {
		return read(null, null);
	}

	private List<Cities> read(String where, String[] args) {
		List<Cities> list = new ArrayList<Cities>();
		Gson gson = new Gson();
		// Ascending _id keeps insertion order, so readAllDB() returns within-city lines before
		// intercity ones.
		Cursor c = db().query(DBHelper.T_LINE, new String[] { "json" }, where, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				list.add(gson.fromJson(c.getString(0), Cities.class));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
