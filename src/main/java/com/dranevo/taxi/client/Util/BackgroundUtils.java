/*
 * Builds the home-page background as a bitmap 1 px wide and as tall as the screen, filled with a
 * vertical two-colour gradient. The single column keeps memory small: a 1920 px screen costs 1920
 * × 4 bytes, about 7.5 KB, so the bitmap must be stretched horizontally wherever it is shown.
 */
package com.dranevo.taxi.client.Util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 首页背景：自上而下由白到浅灰的渐变
 */
public class BackgroundUtils {
	public static Bitmap createBackground(Activity activity) {
		// The value is clamped to at least 1 because a bitmap cannot be created with zero height.
		int height = Math.max(1, activity.getResources().getDisplayMetrics().heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(1, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 0, height, 0xFFFFFFFF, 0xFFEEEEEE, Shader.TileMode.CLAMP));
		new Canvas(bitmap).drawRect(0, 0, 1, height, paint);
		return bitmap;
	}
}
