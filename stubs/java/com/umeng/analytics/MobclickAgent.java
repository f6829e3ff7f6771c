// Stand-in for Umeng analytics: nothing is collected or sent; the calls only log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
		Log.d("MobclickAgent", "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
