/*
 * Reports connectivity from the system ConnectivityManager's active network.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
public class NetworkDetector {

	/**
	 * @return 是否有可用的网络连接
	 */
	public static boolean detect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, also gives false.
		return info != null && info.isConnected();
	}
}
