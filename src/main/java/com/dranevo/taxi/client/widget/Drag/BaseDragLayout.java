/*
 * A FrameLayout that dims the screen behind a bottom sheet and stays hidden until open() is
 * called. Subclasses build their views in initView(), usually through addSheet(), which registers
 * the sheet as the content view that open() and close() slide by translationY. A downward drag
 * that starts near the sheet's top makes the sheet follow the finger. Releasing it past a third of
 * its height, or tapping outside it, closes the sheet, and the listener hears each change of
 * state.
 */
package com.dranevo.taxi.client.widget.Drag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Bottom sheet over a dimmed background. It starts closed (GONE). open() slides the content view
 * up, close() slides it down; a tap on the dimmed part or dragging the sheet's top edge down
 * closes it. Subclasses find or build their views in initView(), which runs once the children
 * are inflated.
 */
public abstract class BaseDragLayout extends FrameLayout {

	public interface OnDragViewStatusListener {
		void onDragViewStatus(boolean isOpen);
	}

	protected Context context;
	private View contentView;
	private boolean isOpen;
	private OnDragViewStatusListener mListener;
	/**
	 * onInterceptTouchEvent and onTouchEvent share downY and dragging, and both reset them on
	 * ACTION_DOWN so every gesture starts fresh.
	 */
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	public BaseDragLayout(Context context) {
		this(context, null, 0);
	}

	public BaseDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public abstract void initView();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The half-transparent black fills the whole layout, so the area above the sheet appears
		// dimmed. Starting as GONE means nothing shows until open().
		setBackgroundColor(0x80000000);
		setVisibility(GONE);
		initView();
	}

	/** the white bottom sheet (vertical, 16dp padding), added at the bottom as the content view */
	protected LinearLayout addSheet() {
		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(Color.WHITE);
		int p = (int) (16 * getResources().getDisplayMetrics().density);
		sheet.setPadding(p, p, p, p);
		addView(sheet, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(sheet);
		return sheet;
	}

	public void setContentView(View view) {
		contentView = view;
		// A clickable content view consumes taps itself, so taps on the sheet never reach this
		// layout's onTouchEvent and cannot close it.
		if (view != null)
			view.setClickable(true);
	}

	public View getContentView() {
		return contentView;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOnDragViewStatusListener(OnDragViewStatusListener listener) {
		mListener = listener;
	}

	public void open() {
		if (isOpen)
			return;
		isOpen = true;
		setVisibility(VISIBLE);
		if (contentView != null) {
			contentView.animate().cancel();
			// Before the first layout pass the height is still 0, so the screen height is used as
			// the starting offset to make sure the sheet starts below the visible area.
			int h = contentView.getHeight() > 0 ? contentView.getHeight() : getResources().getDisplayMetrics().heightPixels;
			contentView.setTranslationY(h);
			contentView.animate().translationY(0).setDuration(300).start();
		}
		if (mListener != null)
			mListener.onDragViewStatus(true);
	}

	public void close() {
		if (!isOpen)
			return;
		isOpen = false;
		if (contentView != null && contentView.getHeight() > 0) {
			contentView.animate().cancel();
			contentView.animate().translationY(contentView.getHeight()).setDuration(300)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							// Checking isOpen again keeps the end action from hiding the layout if
							// open() was called before it ran.
							if (!isOpen)
								setVisibility(GONE);
						}
					}).start();
		} else {
			// With no measured height there is nothing to animate, so the layout is hidden at
			// once.
			setVisibility(GONE);
		}
		if (mListener != null)
			mListener.onDragViewStatus(false);
	}

	private boolean inContent(MotionEvent ev) {
		if (contentView == null)
			return false;
		Rect r = new Rect();
		contentView.getHitRect(r);
		return r.contains((int) ev.getX(), (int) ev.getY());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward drag that starts on the sheet's top edge moves the sheet.
			if (contentView != null && ev.getY() - downY > touchSlop
					&& downY - contentView.getTop() < 56 * getResources().getDisplayMetrics().density) {
				// At density 2 the edge band is 112 pixels. A touch that goes down 80 pixels below
				// the sheet's top and then moves down more than touchSlop is intercepted here,
				// which takes the gesture away from the children.
				dragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging && contentView != null)
				contentView.setTranslationY(Math.max(0, ev.getY() - downY));
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging && contentView != null) {
				dragging = false;
				// For a 600-pixel sheet the threshold is 200: released at 250 the sheet closes,
				// and released at 150 it slides back to 0 over 200 ms.
				if (contentView.getTranslationY() > contentView.getHeight() / 3f)
					close();
				else
					contentView.animate().translationY(0).setDuration(200).start();
			} else if (!inContent(ev)) {
				// An up event outside the sheet's hit rectangle, with no drag in progress, closes
				// the sheet, which is how a tap on the dimmed area dismisses it.
				close();
			}
			return true;
		}
		return true;
	}
}
