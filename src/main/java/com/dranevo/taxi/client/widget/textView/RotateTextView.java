/*
 * Draws a corner mark: the view's own text and a coloured band behind it, both rotated 45° about
 * the view's centre. The band is transparent until setBackground gives it a colour.
 */
package com.dranevo.taxi.client.widget.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Corner mark: text drawn rotated 45° across a coloured band in the view's top-right corner.
 */
public class RotateTextView extends TextView {

	private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RotateTextView(Context context) {
		this(context, null);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bandPaint.setColor(Color.TRANSPARENT);
	}

	/** colour of the band */
	public void setBackground(int color) {
		bandPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.save();
		// Each rotation sits between save and restore, so the band and the text turn about the
		// same centre without the rotation stacking. The rect runs from -w to 2w so the rotated
		// band still crosses the whole view, and its height is 1.6 times the text size.
		canvas.rotate(45, w / 2f, h / 2f);
		float band = getTextSize() * 1.6f;
		canvas.drawRect(-w, h / 2f - band / 2, 2 * w, h / 2f + band / 2, bandPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(45, w / 2f, h / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
