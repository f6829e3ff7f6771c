/*
 * A horizontal ProgressBar with its range fixed at 0 to 100 that draws its own percentage text
 * centred over the bar. The standard bar is drawn first and the text on top. The text size is 12
 * scaled pixels, converted with scaledDensity so it follows the user's font size setting.
 */
package com.dranevo.taxi.client.UpdateChecker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，中间显示百分比。
 */
public class MyProgressBar extends ProgressBar {
	private Paint mPaint;
	private Rect rect = new Rect();

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(100);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xff333333);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** 当前百分比文字 */
	public String getText() {
		// Integer arithmetic truncates: progress 37 of 100 gives "37%", and progress 2 of max 3
		// would give "66%".
		return getProgress() * 100 / getMax() + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getText();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		// x centres the text width. y places the baseline half the text height below the middle.
		// For example, a 60 px view with 20 px text bounds gives a baseline at 40.
		canvas.drawText(text, (getWidth() - rect.width()) / 2f, (getHeight() + rect.height()) / 2f, mPaint);
	}
}
