/*
 * A single-column wheel picker that draws its rows around the centre row, currentItem, shifted by
 * a pixel offset. Dragging moves the offset and steps currentItem as rows cross the centre.
 * Releasing projects the fling, clamps the target, and animates the offset back to 0 through
 * scrollTo. Only scrolls started by a release notify the listener.
 */
package com.example.mydatepicker.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：单列，居中一项为当前项；拖动或惯性滚动停止后吸附到最近一项并回调
 * OnWheelScrollListener。
 */
public class WheelView extends View {

	/** 滚动停止（用户拖动引起）的回调 */
	public interface OnWheelScrollListener {
		void onScrollingFinished(WheelView wheel);
	}

	private static final int VISIBLE_ITEMS = 5;

	private List<String> items = new ArrayList<String>();
	private int currentItem;
	/** 当前项相对中心的偏移（px），向下为正 */
	private float offset;
	private float lastY;
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private VelocityTracker tracker;
	private ValueAnimator animator;
	private OnWheelScrollListener listener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * density);
		linePaint.setColor(Color.parseColor("#dddddd"));
		linePaint.setStrokeWidth(density);
	}

	public void setItems(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		// Keeps currentItem in range; an empty list gives min(x, -1) then max(0, ...), so it
		// becomes 0.
		currentItem = Math.max(0, Math.min(currentItem, this.items.size() - 1));
		offset = 0;
		invalidate();
	}

	public void setOnWheelScrollListener(OnWheelScrollListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 选中第 index 项；animated 时从当前位置滚动过去。不触发滚动回调。
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (items.isEmpty())
			return;
		index = Math.max(0, Math.min(index, items.size() - 1));
		scrollTo(index, animated, false);
	}

	private void scrollTo(int index, boolean animated, final boolean notify) {
		stopAnimation();
		// The target row's current distance from centre. For example, currentItem 3, offset 10,
		// index 5 and itemHeight 80 give 170, so the wheel starts 170 px off and animates to 0.
		float from = offset + (index - currentItem) * itemHeight;
		currentItem = index;
		if (!animated || from == 0) {
			offset = 0;
			invalidate();
			if (notify && listener != null)
				listener.onScrollingFinished(this);
			return;
		}
		offset = from;
		animator = ValueAnimator.ofFloat(from, 0);
		// 150 ms plus half the distance, capped at 600 ms; a distance of 170 gives 235 ms.
		animator.setDuration(Math.min(600, 150 + (long) Math.abs(from) / 2));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				offset = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// A cancelled animator still calls onAnimationEnd, so this flag keeps an interrupted
			// scroll from notifying the listener.
			boolean cancelled;

			@Override
			public void onAnimationCancel(Animator a) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator a) {
				offset = 0;
				invalidate();
				if (!cancelled && notify && listener != null)
					listener.onScrollingFinished(WheelView.this);
			}
		});
		animator.start();
	}

	private void stopAnimation() {
		if (animator != null) {
			ValueAnimator a = animator;
			// Clears the field before cancel, so the callbacks that cancel fires run with no
			// animator recorded.
			animator = null;
			a.cancel();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows of height and four text sizes of width, unless the measure spec fixes
		// them.
		int h = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		int w = resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// Half is 3, so one extra row is drawn above and below the five visible ones to cover rows
		// sliding in.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int idx = currentItem + i;
			if (idx < 0 || idx >= items.size())
				continue;
			float y = centerY + i * itemHeight + offset;
			float dist = Math.abs(y - centerY) / itemHeight;
			paint.setColor(dist < 0.5f ? Color.BLACK : Color.GRAY);
			// Alpha fades with distance from centre but never below 20%. A row one item away gets
			// 1 - 1/3.5 ≈ 0.71, so alpha 182.
			paint.setAlpha((int) (255 * Math.max(0.2f, 1 - dist / (half + 0.5f))));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Shifts the baseline by half of ascent plus descent so the text is centred vertically
			// on y.
			canvas.drawText(String.valueOf(items.get(idx)), x, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || items.isEmpty())
			return false;
		if (tracker == null)
			tracker = VelocityTracker.obtain();
		tracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopAnimation();
			lastY = event.getY();
			// Stops scrolling parents from taking over the drag.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Each half row of drag moves currentItem one step and takes a full row off the
			// offset. At either end of the list the offset is clamped to half a row instead.
			while (offset > itemHeight / 2f && currentItem > 0) {
				currentItem--;
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2f && currentItem < items.size() - 1) {
				currentItem++;
				offset += itemHeight;
			}
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			// Adds a quarter second of fling velocity to the offset.
			float distance = offset + tracker.getYVelocity() * 0.25f;
			tracker.recycle();
			tracker = null;
			// A positive (downward) distance selects earlier items. For example, offset 10 with
			// velocity 1000 gives 260 and round(3.25) = 3, so the target is currentItem - 3.
			int target = currentItem - Math.round(distance / itemHeight);
			target = Math.max(0, Math.min(target, items.size() - 1));
			scrollTo(target, true, true);
			break;
		}
		return true;
	}
}
