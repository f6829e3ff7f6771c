package com.dranevo.taxi.client.widget.TabStrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Tab strip above a ViewPager; the app uses only its page-change callback.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	public interface OnTabStripPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
