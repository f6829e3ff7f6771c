/*
 * Draws a detached view into an ARGB_8888 bitmap by measuring it unconstrained, laying it out at
 * its natural size and drawing it.
 */
package com.dranevo.taxi.client.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 未挂到窗口的 View 画成 Bitmap（地图标注用）
 */
public class ViewBitmap {
	public static Bitmap getViewBitmap(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// max(1, …) stops createBitmap from rejecting a view of zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
