/*
 * Reads the channel value from the application's meta-data. The value goes through String.valueOf,
 * so a numeric entry such as 12 comes back as "12". A missing key, missing meta-data or any lookup
 * exception all give "".
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：AndroidManifest 的 meta-data "UMENG_CHANNEL"
 */
public class ChannelName {
	public static String getAppMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (Exception e) {
		}
		return "";
	}
}
