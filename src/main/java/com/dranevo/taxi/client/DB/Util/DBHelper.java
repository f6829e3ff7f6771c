/*
 * Creates and opens the app's SQLite file with its six tables through SQLiteOpenHelper, and hands
 * out one shared helper that every DB class reaches through getInstance or getDB. The helper is
 * built from the application context, using the application instance when given null, so a passed
 * Activity is not held by the singleton.
 */
package com.dranevo.taxi.client.DB.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranevo.taxi.client.MyApplication;

/**
 * 本地数据库（单例）。mInstance 置 null 后下次使用时重新打开
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "dranevo.db";
	private static final int VERSION = 1;

	public static final String T_ADDRESS = "address";
	public static final String T_CONTACTS = "contacts";
	public static final String T_JMSG = "jmsg";
	public static final String T_LINE = "line";
	public static final String T_MY_ORDER = "my_order";
	public static final String T_MY_ORDERING = "my_ordering";

	public static DBHelper mInstance;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper((context == null ? MyApplication.getInstance() : context).getApplicationContext());
		}
		return mInstance;
	}

	/** 无参构造的 DB 类用程序实例 */
	public static SQLiteDatabase getDB() {
		return getInstance(MyApplication.getInstance()).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The log-style tables use an autoincrement _id, which their readers sort on for
		// newest-first order.
		db.execSQL("CREATE TABLE " + T_ADDRESS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, city TEXT,"
				+ " address TEXT, longitude TEXT, latitude TEXT, collection TEXT)");
		db.execSQL("CREATE TABLE " + T_CONTACTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT)");
		db.execSQL("CREATE TABLE " + T_JMSG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT,"
				+ " order_time TEXT, type INTEGER, content TEXT)");
		db.execSQL("CREATE TABLE " + T_LINE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, is_city INTEGER,"
				+ " cn_name TEXT, json TEXT)");
		for (String t : new String[] { T_MY_ORDER, T_MY_ORDERING }) {
			// Both order tables share one layout, with order_id as primary key so OrderTable's
			// replace-on-conflict insert keeps one row per order.
			db.execSQL("CREATE TABLE " + t + " (order_id TEXT PRIMARY KEY, id INTEGER, order_time TEXT, json TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
