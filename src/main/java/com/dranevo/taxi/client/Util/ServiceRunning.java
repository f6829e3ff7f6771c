/*
 * Scans the running services for LoginService by class name and, when asked, starts it for a
 * logged-in user whose service is not running.
 */
package com.dranevo.taxi.client.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.Service.LoginService;

/**
 * 登录服务是否在运行；需要时重新启动
 */
public class ServiceRunning {

	/**
	 * @param isDetecte 为 true 且已登录而服务没有运行时，启动 LoginService
	 * @return 调用前服务是否在运行
	 */
	public static boolean IsServiceRunning(Context context, boolean isDetecte) {
		boolean running = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every service the system reports, and the loop stops at the
		// first match.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (LoginService.class.getName().equals(info.service.getClassName())) {
				running = true;
				break;
			}
		}
		MyApplication app = MyApplication.getInstance();
		// The app null check covers an application singleton that is not set yet. The returned
		// flag still reflects the state before any start.
		if (isDetecte && !running && app != null && app.isLogin()) {
			context.startService(new Intent(context, LoginService.class));
		}
		return running;
	}
}
