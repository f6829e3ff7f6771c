// Stand-in for Baidu auto-update's download callback.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onDownloadComplete(String apkPath);

	void onFail(Throwable error, String content);

	void onStop();
}
