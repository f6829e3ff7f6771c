/*
 * Forces every ViewPager page change to take a fixed time. The ViewPager's private scroller field
 * is replaced by this instance through reflection. Both startScroll overloads then drop the
 * caller's duration and use mScrollDuration.
 */
package com.dranevo.taxi.client.Activity.Guide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定翻页时长的 Scroller，替换 ViewPager 自带的。
 */
public class ViewPagerScroller extends Scroller {
	/**
	 * Milliseconds applied to every scroll; 800 until setScrollDuration is called.
	 */
	private int mScrollDuration = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			// If reflection fails, the error is only printed and the ViewPager keeps its own
			// scroller.
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
