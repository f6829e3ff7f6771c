package com.example.mylistview.swipemenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表的一行：内容视图盖在右侧菜单之上，左滑内容即露出菜单。
 */
public class SwipeMenuLayout extends FrameLayout {

	public interface OnMenuSwitchStateListener {
		/** true 菜单打开，false 菜单关闭 */
		void OnMenuSwitchState(boolean state);
	}

	private static OnMenuSwitchStateListener mOnMenuSwitchStateListener;

	public static void setOnMenuSwitchStateListener(OnMenuSwitchStateListener listener) {
		mOnMenuSwitchStateListener = listener;
	}

	private View mContentView;
	private final LinearLayout mMenuView;
	private final SwipeMenu mMenu;
	private boolean isOpen;
	int position;
	MyListView mListView;

	SwipeMenuLayout(View contentView, SwipeMenu menu, MyListView listView) {
		super(contentView.getContext());
		mMenu = menu;
		mListView = listView;
		mMenuView = new LinearLayout(getContext());
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.getTitle());
			tv.setTextColor(item.getTitleColor());
			if (item.getTitleSize() > 0)
				tv.setTextSize(item.getTitleSize());
			tv.setBackgroundColor(item.getBackgroundColor());
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListView.onMenuItemClick(SwipeMenuLayout.this, mMenu, index);
				}
			});
			mMenuView.addView(tv, new LinearLayout.LayoutParams(
					item.getWidth() > 0 ? item.getWidth() : (int) (65 * density),
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mMenuView.setVisibility(INVISIBLE);
		addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setContentView(contentView);
	}

	void setContentView(View contentView) {
		if (mContentView != null)
			removeView(mContentView);
		mContentView = contentView;
		addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	View getContentView() {
		return mContentView;
	}

	boolean hasMenu() {
		return !mMenu.getMenuItems().isEmpty();
	}

	int getMenuWidth() {
		return mMenuView.getWidth();
	}

	boolean isOpen() {
		return isOpen;
	}

	/** 跟随手指：dx 为内容的水平位移（≤0） */
	void swipe(float dx) {
		mMenuView.setVisibility(VISIBLE);
		mContentView.setTranslationX(Math.max(-getMenuWidth(), Math.min(0, dx)));
	}

	/** 松手：露出超过一半则打开，否则关闭 */
	void settle() {
		if (-mContentView.getTranslationX() > getMenuWidth() / 2f)
			smoothOpen();
		else
			smoothClose();
	}

	void smoothOpen() {
		mMenuView.setVisibility(VISIBLE);
		mContentView.animate().translationX(-getMenuWidth()).setDuration(200).start();
		setOpen(true);
	}

	void smoothClose() {
		mContentView.animate().translationX(0).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!isOpen)
					mMenuView.setVisibility(INVISIBLE);
			}
		}).start();
		setOpen(false);
	}

	void closeImmediately() {
		mContentView.animate().cancel();
		mContentView.setTranslationX(0);
		mMenuView.setVisibility(INVISIBLE);
		if (isOpen)
			setOpen(false);
	}

	private void setOpen(boolean open) {
		boolean changed = isOpen != open;
		isOpen = open;
		if (mOnMenuSwitchStateListener != null && (changed || !open))
			mOnMenuSwitchStateListener.OnMenuSwitchState(open);
	}
}
