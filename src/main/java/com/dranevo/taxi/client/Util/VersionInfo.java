/*
 * Reads the app's versionName from the package manager, returning an empty string on any failure.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;

public class VersionInfo {
	/** versionName */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
