/*
 * A white, padded, clickable card of three TextViews filled by bind: driver and plate, time and
 * route, and a state line. bind reads the held order and ymStatus. Each package setter replaces
 * one of these and calls bind again, so the text follows the latest values. The getters let the
 * owning stack read the card's order id, order and status back.
 */
package com.dranevo.taxi.client.widget.SlidingCard2;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;

/**
 * One earlier order in the card stack: driver, car, time, route, price and its pay/evaluation
 * state (OrderEvaluationActivity2.STATUS_*).
 */
public class CardView extends LinearLayout {

	private String order_id;
	private MyOrderList mMyOrderList;
	private int ymStatus;
	private final TextView tv_driver, tv_route, tv_state;

	CardView(Context context, String order_id, int ymStatus, MyOrderList order) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// 16 dp in pixels; at density 2.0 the padding is 32 px.
		int p = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(p, p, p, p);
		setClickable(true);
		tv_driver = new TextView(context);
		tv_route = new TextView(context);
		tv_state = new TextView(context);
		tv_driver.setTextColor(Color.BLACK);
		tv_route.setTextColor(Color.DKGRAY);
		tv_state.setTextColor(Color.parseColor("#ff4343"));
		addView(tv_driver);
		addView(tv_route);
		addView(tv_state);
		this.order_id = order_id;
		this.ymStatus = ymStatus;
		this.mMyOrderList = order;
		// The fields must be set before this call because bind reads them.
		bind();
	}

	void bind() {
		if (mMyOrderList != null) {
			tv_driver.setText(mMyOrderList.getDriver_name() + "  " + mMyOrderList.getCar_NO());
			// Any failure while building the route line, such as a missing location, is swallowed
			// and the route keeps its previous text.
			try {
				tv_route.setText(DateFormat.onDateRemove_ss(mMyOrderList.getAppoint_time()) + "\n"
						+ mMyOrderList.getLocations().getStart().getAddress() + "→"
						+ mMyOrderList.getLocations().getEnd().getAddress());
			} catch (Exception e) {
			}
		}
		// The state line is built even without an order. Only the pay case appends the formatted
		// price and 元.
		String state;
		switch (ymStatus) {
		case OrderEvaluationActivity2.STATUS_PAY:
			state = "待付款";
			if (mMyOrderList != null)
				state += " " + FormatUtil.onFormatPrice(mMyOrderList.getPrice()) + "元";
			break;
		case OrderEvaluationActivity2.STATUS_FINISH:
			state = "已评价";
			break;
		// Any status other than pay or finish shows the awaiting-evaluation text.
		default:
			state = "待评价";
			break;
		}
		tv_state.setText(state);
	}

	void setYMStatus(int ymStatus) {
		this.ymStatus = ymStatus;
		bind();
	}

	void setMyOrderList(MyOrderList order) {
		mMyOrderList = order;
		bind();
	}

	public String getOrderId() {
		return order_id;
	}

	public MyOrderList getMyOrderList() {
		return mMyOrderList;
	}

	public int getYMStatus() {
		return ymStatus;
	}
}
