// Stand-in for Baidu's auto-update SDK: there is no update service, so a check always answers
// "up to date" (null, null) on the main thread, and a download fails on the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckUpdateCallback(null, null);
			}
		});
	}

	public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFail(new IllegalStateException("no update to download"), "no update");
			}
		});
	}

	/** Nothing is ever downloaded, so there is nothing to install. */
	public static void cpUpdateInstall(Context context, String apkPath) {
	}
}
