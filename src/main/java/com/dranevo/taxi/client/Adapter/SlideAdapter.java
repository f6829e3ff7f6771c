/*
 * Supplies the slide bar with one state-list icon and one label per position, plus an optional
 * text colour per position.
 */
package com.dranevo.taxi.client.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBarAdapter;

/**
 * 首页服务类型滑块的数据：0 市内，1 城际，2 快件。
 */
public class SlideAdapter implements GBSlideBarAdapter {
	protected StateListDrawable[] mItems;
	protected String[] content;
	protected int[] textColor;

	/**
	 * Each resource id becomes a StateListDrawable. A plain drawable is wrapped under an empty
	 * state set, which matches every state. Labels are fixed at three, however many icons are
	 * passed.
	 */
	public SlideAdapter(Context context, Resources resources, int[] items) {
		int size = items.length;
		mItems = new StateListDrawable[size];
		for (int i = 0; i < size; i++) {
			Drawable drawable = resources.getDrawable(items[i]);
			if (drawable instanceof StateListDrawable) {
				mItems[i] = (StateListDrawable) drawable;
			} else {
				mItems[i] = new StateListDrawable();
				mItems[i].addState(new int[] {}, drawable);
			}
		}
		content = new String[] { context.getString(R.string.sn), context.getString(R.string.ui_cj),
				context.getString(R.string.kj) };
	}

	public void setTextColor(int[] color) {
		textColor = color;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public String getText(int position) {
		// Positions beyond the three labels get empty text instead of an index error.
		return position < content.length ? content[position] : "";
	}

	@Override
	public StateListDrawable getItem(int position) {
		return mItems[position];
	}

	@Override
	public int getTextColor(int position) {
		// Falls back to opaque black when no colours were set or the position has no colour.
		return textColor != null && position < textColor.length ? textColor[position] : 0xff000000;
	}
}
