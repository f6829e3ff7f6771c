/*
 * Reports whether the app's own process currently has foreground importance, by scanning the
 * running processes for one named exactly like the package. Secondary processes with suffixed
 * names therefore never count. A background result also clears Value.isActive.
 */
package com.dranevo.taxi.client.Util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.dranevo.taxi.client.Bean.Value;

import java.util.List;

/**
 * 程序前后台状态
 */
public class AppStarted {

	/**
	 * 程序是否在前台；不在前台时 Value.isActive 置为 false
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// A null process list is treated as background.
		if (list != null) {
			String pkg = getAppPackageName(context);
			for (RunningAppProcessInfo info : list) {
				if (info.processName.equals(pkg)
						&& info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		// Only cleared here; this method never sets the flag back to true.
		Value.isActive = false;
		return false;
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
}
