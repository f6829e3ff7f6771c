/*
 * Detail page for a cancelled order. The status line is fixed to the cancelled text, and the order
 * id from the intent starts an OrderDetailTask. A successful reply fills one text block with the
 * appointment time, the route and the cancel reason.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.OrderDetailTask;
import com.dranevo.taxi.client.Util.DateFormat;

/**
 * 已取消的订单：显示取消状态、订单的时间、路线和取消原因。
 */
public class OrderCancelReason extends PageActivity {
	private TextView tv_status, tv_content;

	public OrderCancelReason() {
		super(R.layout.ui_activity_order_info);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.order_detail));
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_status.setText(R.string.order_status_cancel);
	}

	@Override
	protected void initData() {
		String order_id = getIntent().getStringExtra("order_id");
		// Without an order_id extra, nothing is requested and only the status line is shown.
		if (order_id != null)
			new OrderDetailTask(this, order_id).request();
	}

	@Override
	public void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
		// Failed replies, other types or non-OrderDetails objects leave the content empty.
		if (data_type != DATA_TYPE.ORDERDETAIL || data_status != DATA_STATUS.SUCCESS || !(object instanceof OrderDetails))
			return;
		MyOrderList order = ((OrderDetails) object).getDetails();
		if (order == null)
			return;
		// Seconds are removed from the appointment time. A missing time leaves "", which the route
		// format still receives as its first argument.
		String text = order.getAppoint_time() == null ? "" : DateFormat.onDateRemove_ss(order.getAppoint_time());
		// Used only when both ends exist. The route format replaces text and embeds the time
		// inside it.
		if (order.getLocations() != null && order.getLocations().getStart() != null && order.getLocations().getEnd() != null) {
			text = String.format(getString(R.string.ui_order_route), text, order.getLocations().getStart().getAddress(),
					order.getLocations().getEnd().getAddress());
		}
		// The reason goes on a new line only when it is non-empty.
		if (order.cancel_reason != null && order.cancel_reason.length() > 0) {
			text += "\n" + String.format(getString(R.string.ui_cancel_reason), order.cancel_reason);
		}
		tv_content.setText(text);
	}
}
