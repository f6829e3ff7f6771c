/*
 * Sets the layout given to the constructor and clears isRefreshOrder before
 * BaseBBXActivity.onCreate runs, so initView finds its views; initData defaults to nothing.
 */
package com.dranevo.taxi.client.Activity.Base;

import android.os.Bundle;

/**
 * 不随 onResume 刷新订单的二级页面：子类在构造方法里给出布局。
 */
public abstract class PageActivity extends BaseBBXActivity {
	private final int layout;

	protected PageActivity(int layout) {
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(layout);
		isRefreshOrder = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
	}
}
