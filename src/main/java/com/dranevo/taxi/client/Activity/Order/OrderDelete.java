/*
 * Static notice for a deleted order: it sets the order-detail title and the deleted message, and
 * loads no data.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.R;

/**
 * 订单已被删除的提示页。
 */
public class OrderDelete extends PageActivity {

	public OrderDelete() {
		super(R.layout.ui_activity_order_info);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.order_detail));
		((TextView) findViewById(R.id.tv_status)).setText(R.string.ui_order_deleted);
	}
}
