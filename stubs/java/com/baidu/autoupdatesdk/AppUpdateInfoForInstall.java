// Stand-in for Baidu auto-update's AppUpdateInfoForInstall (an update already downloaded). The
// stand-in SDK never has one, so no instance is ever made.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private String mInstallPath;
	private String mAppChangeLog;

	private AppUpdateInfoForInstall() {
	}

	public String getInstallPath() {
		return mInstallPath;
	}

	public String getAppChangeLog() {
		return mAppChangeLog;
	}
}
