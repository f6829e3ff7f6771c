/*
 * Measures a view that has not been laid out with UNSPECIFIED specs, so it reports its natural
 * size. Each getter measures again.
 */
package com.dranevo.taxi.client.Util;

import android.view.View;

/**
 * 未布局的 View 的测量尺寸
 */
public class MeasureViewUtils {
	private static void measure(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	public static int getMeasuredHeight(View view) {
		measure(view);
		return view.getMeasuredHeight();
	}

	public static int getMeasuredWidth(View view) {
		measure(view);
		return view.getMeasuredWidth();
	}
}
