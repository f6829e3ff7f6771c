package com.dranevo.taxi.client.widget.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports reaching its ends: 1 at the left end (more to the right),
 * 2 at the right end (more to the left).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(int fangxiang);
	}

	private ScrollViewListener mListener;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** null stops the reports */
	public void setScrollViewListener(ScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener == null || getChildCount() == 0)
			return;
		int max = getChildAt(0).getWidth() - getWidth();
		if (l <= 0)
			mListener.onScrollChanged(1);
		else if (l >= max)
			mListener.onScrollChanged(2);
	}
}
