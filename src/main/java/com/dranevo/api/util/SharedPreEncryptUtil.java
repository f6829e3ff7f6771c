/*
 * Stores values in SharedPreUtil under the key names declared here, either as plain strings or as
 * whole objects. An object is written as its class name, a newline and its Gson JSON, then Base64
 * encoded. Reading splits at the first newline, loads that class by name and parses the JSON back
 * into it.
 */
package com.dranevo.api.util;

import android.content.Context;
import android.util.Base64;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * 加密存储：对象以 "类名\nJSON" 的 Base64 保存；普通值与 SharedPreUtil 同一存储、明文
 */
public class SharedPreEncryptUtil {
	/**
	 * Key names shared across the app; DetailsOfGoodsActivity reads weight_json and volume_json as
	 * plain JSON through SharedPreUtil.
	 */
	public static final String TokenAndUid = "TokenAndUid";
	public static final String phone = "phone";
	public static final String user_name = "user_name";
	public static final String user_sex = "user_sex";
	public static final String isLoadOrder_ing = "isLoadOrder_ing";
	public static final String isMarkOnlineDialog = "isMarkOnlineDialog";
	public static final String isFirstIn = "isFirstIn";
	public static final String order_type = "order_type";
	public static final String latitude = "latitude";
	public static final String longitude = "longitude";
	public static final String locationcity = "locationcity";
	public static final String locationprovince = "locationprovince";
	public static final String launch_page = "launch_page";
	public static final String cancel_reason_json = "cancel_reason_json";
	public static final String weight_json = "weight_json";
	public static final String volume_json = "volume_json";
	public static final String activity_show_time = "activity_show_time";
	public static final String activity_interval = "activity_interval";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static void putStringValue(Context context, String key, String value) {
		SharedPreUtil.putStringValue(context, key, value);
	}

	public static void putStringEncryptValue(Context context, String key, Object value) {
		String s = null;
		if (value != null) {
			// Example: a String "abc" becomes java.lang.String, a newline and "abc" in quotes
			// before encoding; class names hold no newline, so the first newline marks the split.
			String plain = value.getClass().getName() + "\n" + new Gson().toJson(value);
			s = Base64.encodeToString(plain.getBytes(UTF8), Base64.NO_WRAP);
		}
		// A null value passes null on to SharedPreUtil for the key.
		SharedPreUtil.putStringValue(context, key, s);
	}

	/** 未保存或无法解析时返回 null（不返回默认值） */
	@SuppressWarnings("unchecked")
	public static <T> T getStringEncryptValue(Context context, String key, Object def) {
		String s = SharedPreUtil.getStringValue(context, key, null);
		if (s == null) {
			return null;
		}
		try {
			String plain = new String(Base64.decode(s, Base64.NO_WRAP), UTF8);
			int i = plain.indexOf('\n');
			// With no newline i is -1 and substring(0, -1) throws, so it lands in the catch like
			// bad Base64 or an unknown class; the cast to T is unchecked, so a wrong T fails at
			// the caller instead.
			return (T) new Gson().fromJson(plain.substring(i + 1), Class.forName(plain.substring(0, i)));
		} catch (Exception e) {
			return null;
		}
	}
}
