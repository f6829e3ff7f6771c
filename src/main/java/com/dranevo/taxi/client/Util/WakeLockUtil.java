/*
 * Holds one partial wake lock and one full WiFi lock as static state. setWifiNeverSleep acquires
 * each one only while this class holds none. releaseWakeLock releases both and clears them, so a
 * later call can acquire again.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * 首页期间保持 CPU 与 WiFi 不休眠（推送不断线）
 */
public class WakeLockUtil {
	private static PowerManager.WakeLock wakeLock;
	private static WifiManager.WifiLock wifiLock;

	public static synchronized void setWifiNeverSleep(Context context) {
		Context app = context.getApplicationContext();
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dranevo:main");
			wakeLock.acquire();
		}
		if (wifiLock == null) {
			WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			// Without a WiFi service wifiLock stays null, and the next call tries again.
			if (wm != null) {
				wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "dranevo:main");
				wifiLock.acquire();
			}
		}
	}

	public static synchronized void releaseWakeLock() {
		// The isHeld checks avoid releasing a lock that is not held, which throws.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Cleared even if the lock was not held, so setWifiNeverSleep creates a new one.
		wakeLock = null;
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
		wifiLock = null;
	}
}
