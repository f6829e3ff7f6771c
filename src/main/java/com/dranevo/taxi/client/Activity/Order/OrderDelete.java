package com.dranevo.taxi.client.Activity.Order;

import android.os.Bundle;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.R;

/**
 * 订单已被删除的提示页。
 */
public class OrderDelete extends BaseBBXActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ui_activity_order_info);
		isRefreshOrder = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.order_detail));
		((TextView) findViewById(R.id.tv_status)).setText(R.string.ui_order_deleted);
	}

	@Override
	protected void initData() {
	}
}
