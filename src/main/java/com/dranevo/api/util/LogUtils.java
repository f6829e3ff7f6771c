/*
 * Writes error-level lines to the Android log only while DebugUtil.isDebug is true; String.valueOf
 * turns a null message into the text null.
 */
package com.dranevo.api.util;

import android.content.Context;
import android.util.Log;

import com.dranevo.androidapi.util.DebugUtil;

/**
 * 日志
 */
public class LogUtils {
	private static String path;

	public static void initConfig(Context context, String logPath) {
		path = logPath;
	}

	public static void e(String tag, String msg) {
		if (DebugUtil.isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
