package com.dranevo.taxi.client.widget.GBSlideBar;

import android.graphics.drawable.StateListDrawable;

/**
 * Items of a GBSlideBar: an icon (state_selected marks the chosen one), a label and its colour.
 */
public interface GBSlideBarAdapter {
	int getCount();

	String getText(int position);

	StateListDrawable getItem(int position);

	int getTextColor(int position);
}
