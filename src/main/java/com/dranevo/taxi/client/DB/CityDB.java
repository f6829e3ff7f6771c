/*
 * Opens a prepared city database file at the given path in read-only mode and lists its cities as
 * City objects sorted by pinyin, so cities sharing a first letter come out next to each other.
 */
package com.dranevo.taxi.client.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranevo.taxi.client.Bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市库：assets/city.db 拷贝到数据目录后打开（只读）。
 * 表 city(_id, province, name, pinyin)
 */
public class CityDB {
	private SQLiteDatabase db;

	public CityDB(Context context, String path) {
		db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * 全部城市，按拼音排序
	 */
	public List<City> getAllCity() {
		List<City> list = new ArrayList<City>();
		Cursor c = db.rawQuery("SELECT name, pinyin FROM city ORDER BY pinyin", null);
		try {
			while (c.moveToNext()) {
				// Column 0 is name and column 1 is pinyin, matching the SELECT order.
				list.add(new City(c.getString(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
