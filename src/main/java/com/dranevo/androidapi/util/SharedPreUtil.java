/*
 * Reads and writes string, boolean and long values in one private preferences file named by NAME,
 * opening it from the given context on every call. Each put writes synchronously through commit,
 * so it blocks the calling thread until the value is stored and a later get sees it.
 */
package com.dranevo.androidapi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（与 SharedPreEncryptUtil 共用一个文件）
 */
public class SharedPreUtil {
	/**
	 * Renaming this points every read and write at a different file, so values already stored
	 * would no longer be found.
	 */
	public static final String NAME = "dranevo_pref";

	public static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key, String def) {
		// The default comes back only when the key is absent.
		return getPref(context).getString(key, def);
	}

	public static void putStringValue(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}

	public static boolean getBooleanValue(Context context, String key, boolean def) {
		// A key stored under another type makes the platform throw ClassCastException instead of
		// returning the default.
		return getPref(context).getBoolean(key, def);
	}

	public static void putBooleanValue(Context context, String key, boolean value) {
		getPref(context).edit().putBoolean(key, value).commit();
	}

	public static long getLongValue(Context context, String key, long def) {
		return getPref(context).getLong(key, def);
	}

	public static void putLongValue(Context context, String key, long value) {
		getPref(context).edit().putLong(key, value).commit();
	}
}
