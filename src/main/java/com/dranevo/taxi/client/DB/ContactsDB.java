/*
 * Keeps a most-recent-first list of contacts in the shared database, with each phone appearing
 * once. It always reaches the database through the application instance.
 */
package com.dranevo.taxi.client.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranevo.taxi.client.DB.Util.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近联系人（姓名、电话），按电话唯一。行的键：contacts_name, contacts_phone
 */
public class ContactsDB {

	private SQLiteDatabase db() {
		return DBHelper.getDB();
	}

	public void onWrite(String name, String phone) {
		SQLiteDatabase db = db();
		// Deleting the old row before inserting gives a reused phone a new, larger _id, so it
		// moves to the top of onReadDB and carries the newly given name.
		db.delete(DBHelper.T_CONTACTS, "phone = ?", new String[] { phone });
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("phone", phone);
		db.insert(DBHelper.T_CONTACTS, null, cv);
	}

	/** 新的在前 */
	public List<Map<String, String>> onReadDB() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor c = db().query(DBHelper.T_CONTACTS, new String[] { "name", "phone" }, null, null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("contacts_name", c.getString(0));
				map.put("contacts_phone", c.getString(1));
				list.add(map);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void onDelete() {
		db().delete(DBHelper.T_CONTACTS, null, null);
	}
}
