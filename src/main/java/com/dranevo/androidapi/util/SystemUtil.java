/*
 * Looks up this app's version name from the package manager, returning an empty string if the
 * lookup throws.
 */
package com.dranevo.androidapi.util;

import android.content.Context;

/**
 * 系统信息
 */
public class SystemUtil {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
