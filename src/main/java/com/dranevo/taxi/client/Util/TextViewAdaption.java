/*
 * Shrinks a TextView's font one pixel at a time until its text fits the given width and
 * single-line height.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字缩小到放得下 maxWidth x maxHeight（像素）
 */
public class TextViewAdaption {
	public static void onAdaption(Context context, TextView textView, int maxWidth, int maxHeight) {
		float size = textView.getTextSize();
		String text = textView.getText().toString();
		// Starts at the current size and stops at 1px even if the text still does not fit, e.g. a
		// 20px text that is too wide tries 19px, 18px and so on.
		while (size > 1) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			float width = textView.getPaint().measureText(text);
			// The height is one line, from ascent to descent.
			float height = textView.getPaint().getFontMetrics().descent - textView.getPaint().getFontMetrics().ascent;
			if (width <= maxWidth && height <= maxHeight) {
				break;
			}
			size--;
		}
	}
}
