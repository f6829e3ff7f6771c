/*
 * Wipes local data: databases, SharedPreferences and cache directories. Each method works
 * independently, so callers choose which to run.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;

import com.dranevo.taxi.client.DB.Util.DBHelper;

import java.io.File;

/**
 * 清除本地数据
 */
public class DataCleanManager {

	/** 删除程序的数据库（本地表）；DBHelper 下次使用时重建 */
	public static void cleanDatabases(Context context) {
		// Locks on DBHelper.class, then closes and drops the shared helper before the files are
		// deleted. This prevents an open connection from keeping the old database in use; the next
		// access recreates the helper.
		synchronized (DBHelper.class) {
			if (DBHelper.mInstance != null) {
				DBHelper.mInstance.close();
				DBHelper.mInstance = null;
			}
		}
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/** 清空所有 SharedPreferences */
	public static void cleanSharedPreference(Context context) {
		// The shared_prefs folder sits beside the files directory under the app's data folder; if
		// it cannot be listed, nothing is cleared.
		File dir = new File(context.getFilesDir().getParentFile(), "shared_prefs");
		String[] files = dir.list();
		if (files == null) {
			return;
		}
		for (String file : files) {
			if (file.endsWith(".xml")) {
				// Strips the 4-character ".xml" suffix, so "user.xml" opens preferences "user".
				// Clearing through the API also resets any values already loaded in memory, and
				// commit writes synchronously.
				context.getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE).edit().clear()
						.commit();
			}
		}
	}

	/** 清除内部与外部缓存目录 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Depth-first: subdirectories are emptied before their own delete, because File.delete
		// fails on a non-empty directory. The top cache directories themselves are kept.
		for (File f : files) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			f.delete();
		}
	}
}
