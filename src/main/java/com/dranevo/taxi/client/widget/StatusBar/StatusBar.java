package com.dranevo.taxi.client.widget.StatusBar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers.
 */
public class StatusBar {

	/** makes the status bar translucent (from KitKat on) so content may draw under it */
	public static void setTranslucentStatus(Activity activity, boolean on) {
		if (Build.VERSION.SDK_INT < 19)
			return;
		Window win = activity.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		final int bits = 0x04000000; // WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
		if (on)
			params.flags |= bits;
		else
			params.flags &= ~bits;
		win.setAttributes(params);
	}

	/** status bar height in px, 0 when unknown */
	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
