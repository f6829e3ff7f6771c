/*
 * Decides the build type from the VERSION_TYPE meta-data: only the exact string "tianshang" gives
 * tianshang.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 版本类型：由 AndroidManifest 的 meta-data "VERSION_TYPE" 决定，缺省为 bbx
 */
public class VersionUtils {
	/** 声明顺序不能变：bbx 在前，tianshang 在后 */
	public enum VersionType {
		bbx, tianshang
	}

	public static VersionType getVersionType(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && VersionType.tianshang.name().equals(info.metaData.getString("VERSION_TYPE"))) {
				return VersionType.tianshang;
			}
		} catch (Exception e) {
		}
		// Missing meta-data, any other value, or any lookup error all end here as bbx.
		return VersionType.bbx;
	}
}
