/*
 * A custom View that draws one icon and label for each adapter item at evenly spaced centers along
 * a line, and turns touches into a selected index. For drawing, it asks the adapter for each
 * item's StateListDrawable, text and color, and marks the current position as selected. Touch down
 * and move only update the mark; lifting the finger also reports the item to the listener.
 */
package com.dranevo.taxi.client.widget.GBSlideBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Mode selector: the adapter's items spread evenly on a track; tapping or dragging along the
 * track picks the nearest item. setPosition only marks an item, setCurrentItem also reports it.
 */
public class GBSlideBar extends View {

	/**
	 * The selected state makes each StateListDrawable show its selected image, and the empty array
	 * makes it show its default one.
	 */
	private static final int[] STATE_SELECTED = { android.R.attr.state_selected };
	private static final int[] STATE_NORMAL = {};

	private GBSlideBarAdapter mAdapter;
	private GBSlideBarListener mListener;
	private int position;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public GBSlideBar(Context context) {
		this(context, null);
	}

	public GBSlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		trackPaint.setColor(Color.parseColor("#dddddd"));
		trackPaint.setStrokeWidth(2 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(13 * density);
	}

	public void setAdapter(GBSlideBarAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public void setOnGbSlideBarListener(GBSlideBarListener listener) {
		mListener = listener;
	}

	/** marks the item without reporting it */
	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	/** marks the item and reports it to the listener */
	public void setCurrentItem(int position) {
		setPosition(position);
		if (mListener != null)
			mListener.onPositionSelected(position);
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private float centerX(int i) {
		// The usable width is split into count() equal cells, with each item at the middle of its
		// cell. For example, a width of 300 with no padding and 3 items gives cells of 100 and
		// centers at 50, 150 and 250.
		float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count();
		return getPaddingLeft() + cell * (i + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent's spec; for the height it asks for 64 dp, which resolveSize
		// cuts down to the spec's limit.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (64 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0)
			return;
		float iconSize = 32 * density;
		float cy = getPaddingTop() + iconSize / 2 + 4 * density;
		// The track runs between the first and last centers, so a single item draws a line of zero
		// length.
		canvas.drawLine(centerX(0), cy, centerX(n - 1), cy, trackPaint);
		for (int i = 0; i < n; i++) {
			float cx = centerX(i);
			StateListDrawable d = mAdapter.getItem(i);
			if (d != null) {
				d.setState(i == position ? STATE_SELECTED : STATE_NORMAL);
				d.setBounds((int) (cx - iconSize / 2), (int) (cy - iconSize / 2),
						(int) (cx + iconSize / 2), (int) (cy + iconSize / 2));
				d.draw(canvas);
			}
			textPaint.setColor(i == position ? mAdapter.getTextColor(i) : Color.GRAY);
			String text = mAdapter.getText(i);
			if (text != null)
				canvas.drawText(text, cx, cy + iconSize / 2 + 16 * density, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = count();
		if (n == 0 || !isEnabled())
			return false;
		float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
		// This uses the same cells as centerX: at x 230 with cells of 100 the index is 2. The
		// clamp maps touches in the padding, or past either edge, to the first or last item.
		int p = (int) ((event.getX() - getPaddingLeft()) / cell);
		p = Math.max(0, Math.min(n - 1, p));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Asking the parent not to intercept stops a scrolling parent from taking over a
			// horizontal drag.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			setPosition(p);
			break;
		case MotionEvent.ACTION_UP:
			setCurrentItem(p);
			break;
		}
		return true;
	}
}
