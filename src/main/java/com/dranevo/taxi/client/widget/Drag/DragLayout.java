/*
 * Builds the cost-detail bottom sheet in code inside initView: a close mark, the amount, five info
 * rows and a fixed-height ListView of price rows. Setters fill each row. setPayDetailList copies
 * the given maps into the list that PayDetailsAdapter already holds and notifies it, so the
 * adapter itself is never replaced.
 */
package com.dranevo.taxi.client.widget.Drag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevo.taxi.client.Adapter.PayDetailsAdapter;
import com.dranevo.taxi.client.Util.FormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cost-detail sheet of the order screen: time, order type, count, start, end, the amount and the
 * price rows (PayDetailsAdapter maps). Its views are built here.
 */
public class DragLayout extends BaseDragLayout {

	private TextView tv_time, tv_order_type, tv_count, tv_start, tv_end, tv_pay;
	/**
	 * This final list object is shared with the adapter, so it has to be changed in place and
	 * never reassigned.
	 */
	private final List<Map<String, String>> list_paydetail = new ArrayList<Map<String, String>>();
	private PayDetailsAdapter mPayDetailsAdapter;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		float d = getResources().getDisplayMetrics().density;
		LinearLayout sheet = addSheet();
		TextView tv_close = row(sheet, 14);
		tv_close.setText("×");
		tv_close.setGravity(Gravity.RIGHT);
		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		tv_pay = row(sheet, 22);
		tv_pay.setGravity(Gravity.CENTER);
		tv_time = row(sheet, 14);
		tv_order_type = row(sheet, 14);
		tv_count = row(sheet, 14);
		tv_start = row(sheet, 14);
		tv_end = row(sheet, 14);
		ListView lv = new ListView(context);
		mPayDetailsAdapter = new PayDetailsAdapter(context, list_paydetail);
		lv.setAdapter(mPayDetailsAdapter);
		// The ListView gets a fixed height of 200 dp, which is 400 pixels at density 2, so a long
		// detail list scrolls inside it rather than stretching the sheet.
		sheet.addView(lv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (200 * d)));
	}

	private TextView row(LinearLayout parent, int sp) {
		TextView tv = new TextView(context);
		tv.setTextSize(sp);
		tv.setTextColor(Color.parseColor("#333333"));
		// This padding is in raw pixels, not dp.
		tv.setPadding(0, 4, 0, 4);
		parent.addView(tv);
		return tv;
	}

	public void setTime(String time) {
		tv_time.setText("时间：" + time);
	}

	public void setOrderType(String type) {
		tv_order_type.setText("类型：" + type);
	}

	public void setCount(String count) {
		tv_count.setText(count);
		tv_count.setVisibility(VISIBLE);
	}

	public void setCountVisibility(int visibility) {
		tv_count.setVisibility(visibility);
	}

	public void setStart(String start) {
		tv_start.setText("起点：" + start);
	}

	public void setEnd(String end) {
		tv_end.setText("终点：" + end);
	}

	/**
	 * @param pay amount in yuan
	 * @param isPaid whether the order is past the pay step
	 * @param pay_gate name of the pay method used
	 */
	public void setPay(double pay, boolean isPaid, String pay_gate) {
		// The prefix and the bracketed gate depend on isPaid. A paid order with a gate name shows
		// 已支付, the formatted amount, 元 and the gate in brackets, while an unpaid order never shows
		// the gate.
		tv_pay.setText((isPaid ? "已支付 " : "待支付 ") + FormatUtil.onFormatDecimal(pay) + "元"
				+ (isPaid && pay_gate != null ? "（" + pay_gate + "）" : ""));
	}

	public void setPayDetailList(List<Map<String, String>> list) {
		list_paydetail.clear();
		if (list != null)
			list_paydetail.addAll(list);
		// The adapter is notified even when list is null, so it then shows the emptied list.
		mPayDetailsAdapter.notifyDataSetChanged();
	}
}
