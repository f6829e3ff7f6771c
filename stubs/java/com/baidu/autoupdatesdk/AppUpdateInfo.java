// Stand-in for Baidu auto-update's AppUpdateInfo (an offered update). The stand-in SDK never offers
// one, so no instance is ever made.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	private String mAppChangeLog;

	private AppUpdateInfo() {
	}

	public String getAppChangeLog() {
		return mAppChangeLog;
	}
}
