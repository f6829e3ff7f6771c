/*
 * Follows one ongoing order. The order id comes from the intent or from the newest order that
 * MyOrderingTask reports. onLoadOrder then asks OrderDetailTask for details, and showOrder renders
 * them or forwards to the evaluation page. Cancelling shows reasons from shared preferences, or
 * fetches them first, and sends MyCancelTask; success reloads the order. Push notices for this
 * order also trigger a reload.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.CancelReasonListTask;
import com.dranevo.taxi.client.Task.MyCancelTask;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Task.OrderDetailTask;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 进行中的订单：显示订单状态、路线和司机（OrderDetailTask），可联系司机，可按原因取消（CancelReasonListTask、MyCancelTask）。
 * type 0 为刚提交/唯一进行中的订单，type 1 带 order_id。关闭时返回结果 1，主页据此重置表单。
 */
public class StartServiceActivity extends PageActivity {
	private TextView tv_status, tv_time, tv_start, tv_end, tv_price, tv_message, tv_drivername, tv_car_no;
	private LinearLayout layout_driver;
	private Button btn_call, btn_cancel;
	private String order_id;
	/**
	 * Last order rendered. Read by the call button for the driver phone; null until the first
	 * detail reply.
	 */
	private MyOrderList mMyOrderList;

	public StartServiceActivity() {
		super(R.layout.ui_activity_start_service);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_start_service));
		// Set before any data arrives, so every finish of this page, even an early one, returns 1.
		resultCode = 1;
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_drivername = (TextView) findViewById(R.id.tv_drivername);
		tv_car_no = (TextView) findViewById(R.id.tv_car_no);
		layout_driver = (LinearLayout) findViewById(R.id.layout_driver);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_call.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Only type 1 uses the order_id extra. Any other value, including a missing extra, falls
		// back to the newest ongoing order.
		if (getIntent().getIntExtra("type", 0) == 1) {
			order_id = getIntent().getStringExtra("order_id");
			onLoadOrder();
		} else {
			// 取最新的进行中订单
			MyOrderingTask.setOnOrderingFinishListener(this);
			// The listener is registered before getInstance, so any result it delivers reaches
			// onOrderingFinish.
			MyOrderingTask.getInstance(this);
		}
	}

	@Override
	public void onOrderingFinish(ArrayList<MyOrderList> list) {
		// Ignored once an order id is known, so a later list does not switch the page to another
		// order. A null list changes nothing.
		if (order_id != null || list == null)
			return;
		MyOrderList newest = null;
		// The newest order is the one with the largest getId(). For example, ids 5, 9 and 7 pick
		// 9. An empty list leaves newest null, and nothing is loaded.
		for (MyOrderList order : list) {
			if (newest == null || order.getId() > newest.getId())
				newest = order;
		}
		if (newest != null) {
			order_id = newest.getOrder_id();
			onLoadOrder();
		}
	}

	private void onLoadOrder() {
		if (order_id != null)
			new OrderDetailTask(this, order_id).request();
	}

	@Override
	public void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
		switch (data_type) {
		case ORDERDETAIL:
			if (data_status == DATA_STATUS.SUCCESS && object instanceof OrderDetails
					&& ((OrderDetails) object).getDetails() != null) {
				showOrder(((OrderDetails) object).getDetails());
			}
			break;
		case CANCELREASON:
			// The reasons arrive as a raw JSON string and go straight to the selection dialog.
			if (data_status == DATA_STATUS.SUCCESS && object != null) {
				showCancelReason((String) object);
			}
			break;
		case CANCEL:
			if (data_status == DATA_STATUS.SUCCESS) {
				ToastUtil.showToast(context, R.string.order_status_cancel);
				// After a successful cancel, the ongoing list is refreshed and the details
				// reloaded, so the page shows the status the server now reports.
				onRefreshOrder();
				onLoadOrder();
			}
			break;
		default:
			break;
		}
	}

	private void showOrder(MyOrderList order) {
		mMyOrderList = order;
		int status = order.getOrder_status();
		// Statuses 10 and 100 send the user to OrderEvaluationActivity2 with finish_type
		// "finish_ing". Finishing here still returns resultCode to the caller.
		if (status == 10 || status == 100) {
			// 已下车：去支付/评价
			Intent intent = new Intent(this, OrderEvaluationActivity2.class);
			intent.putExtra("order_id_finish", order.getOrder_id());
			intent.putExtra("finish_type", "finish_ing");
			startActivity(intent);
			finish();
			return;
		}
		tv_status.setText(getStatus(status));
		tv_time.setText(order.getAppoint_time() == null ? "" : DateFormat.onDateRemove_ss(order.getAppoint_time()));
		if (order.getLocations() != null && order.getLocations().getStart() != null && order.getLocations().getEnd() != null) {
			tv_start.setText(String.format(getString(R.string.ui_start), order.getLocations().getStart().getAddress()));
			tv_end.setText(String.format(getString(R.string.ui_end), order.getLocations().getEnd().getAddress()));
		}
		// A price of 0 or less leaves the price text empty.
		tv_price.setText(order.getPrice() > 0 ? String.format(getString(R.string.price), FormatUtil.onFormatPrice(order.getPrice())) : "");
		tv_message.setText(order.getMessage() == null || order.getMessage().equals("") ? ""
				: String.format(getString(R.string.ui_message), order.getMessage()));
		// The driver block appears only when a driver name exists; a car number alone does not
		// show it.
		boolean hasDriver = order.getDriver_name() != null && !order.getDriver_name().equals("");
		layout_driver.setVisibility(hasDriver ? View.VISIBLE : View.GONE);
		if (hasDriver) {
			tv_drivername.setText(String.format(getString(R.string.ui_driver), order.getDriver_name()));
			tv_car_no.setText(order.getCar_NO());
		}
		// 上车前（等待接单、已派车、改派）可以取消
		btn_cancel.setVisibility(status < 4 || status == 21 || status == 24 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Maps status codes to three labels. 2 and 4 show in-service; 20, 22 and 23 show cancelled.
	 * Every other code, including 21 and 24, shows waiting.
	 */
	private String getStatus(int status) {
		switch (status) {
		case 2:
		case 4:
			return getString(R.string.order_status_service);
		case 20:
		case 22:
		case 23:
			return getString(R.string.order_status_cancel);
		default:
			return getString(R.string.order_status_wait);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call:
			// Nothing happens until an order with a driver phone is loaded. ACTION_DIAL only opens
			// the dialer with the number filled in.
			if (mMyOrderList != null && mMyOrderList.getDriver_phone() != null)
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMyOrderList.getDriver_phone())));
			break;
		case R.id.btn_cancel:
			// Reasons cached in preferences open the dialog at once. An empty value fetches them,
			// and the reply reaches the same dialog through the CANCELREASON case.
			String json = SharedPreUtil.getStringValue(this, SharedPreEncryptUtil.cancel_reason_json, "");
			if (json.equals("")) {
				new CancelReasonListTask(this).request();
			} else {
				showCancelReason(json);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** 选择取消原因后取消订单 */
	private void showCancelReason(String json) {
		// Expects {"list":[{"reason":...}]}. A parse error stops reading, so the dialog lists only
		// the reasons read so far, possibly none.
		final ArrayList<String> reasons = new ArrayList<String>();
		try {
			JSONArray ja = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < ja.length(); i++) {
				reasons.add(ja.getJSONObject(i).getString("reason"));
			}
		} catch (Exception e) {
		}
		new AlertDialog.Builder(this).setTitle(R.string.ui_cancel_reason_title)
				.setItems(reasons.toArray(new String[reasons.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the chosen reason text with the current order_id. The outcome
						// arrives in the CANCEL case of onNotifyData.
						new MyCancelTask(context, order_id, reasons.get(which)).request();
					}
				}).setNegativeButton(R.string.mydailog_cancel, null).show();
	}

	@Override
	public void onNotify(int type, JSONObject jb, Msgs.Data msgs_data) {
		// Only notices whose order id matches the shown order reload it. Every other notice goes
		// straight to the base handler.
		boolean isThis = msgs_data != null && order_id != null && order_id.equals(msgs_data.getOrder_id());
		if (isThis) {
			onLoadOrder();
			// 下车由本页转去支付
			if (type == 6)
				return;
		}
		super.onNotify(type, jb, msgs_data);
	}

	@Override
	public void finish() {
		// Every close returns resultCode: back, forwarding to evaluation, or any other finish
		// call.
		setResult(resultCode);
		super.finish();
	}
}
