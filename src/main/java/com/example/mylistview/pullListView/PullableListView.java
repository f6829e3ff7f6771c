package com.example.mylistview.pullListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新（由 PullToRefreshLayout 驱动）、滑到底部自动加载更多的 ListView。
 */
public class PullableListView extends ListView {

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	private OnLoadListener mOnLoadListener;
	private boolean hasMoreData;
	private boolean isLoading;
	private TextView tv_load;

	public PullableListView(Context context) {
		this(context, null);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		tv_load = new TextView(context);
		int p = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv_load.setPadding(p, p, p, p);
		tv_load.setText("正在加载...");
		tv_load.setVisibility(View.GONE);
		footer.addView(tv_load);
		addFooterView(footer, null, false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
					onLoadMore();
			}
		});
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.mOnLoadListener = listener;
	}

	/**
	 * 设置是否还有下一页，同时结束正在进行的加载。
	 */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		isLoading = false;
		tv_load.setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
	}

	private void onLoadMore() {
		if (hasMoreData && !isLoading && mOnLoadListener != null && getAdapter() != null
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			isLoading = true;
			mOnLoadListener.onLoad(this);
		}
	}

	/**
	 * 列表位于顶部时可以下拉。
	 */
	public boolean canPullDown() {
		if (getChildCount() == 0)
			return true;
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}
}
