package com.dranevo.taxi.client.widget.Dailog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Unpaid-order notice: order content, the amount due, "later" and "pay" buttons. Pay closes the
 * dialog and calls the listener.
 */
public class MyPayOrderDailog extends BaseDailog {

	public interface onClickPayListener {
		void onClickPay();
	}

	private onClickPayListener mPay;
	private String order_id;
	private final TextView tv_money;

	public MyPayOrderDailog(Context context) {
		super(context, true);
		title("订单待支付");
		tv_money = text(22, Color.parseColor("#ff4343"));
		tv_money.setGravity(Gravity.CENTER);
		body.addView(tv_money);
		btn_left.setText("稍后支付");
		btn_right.setText("去支付");
		btn_single.setText("去支付");
	}

	@Override
	protected boolean onButton(View b) {
		if (b != btn_left && mPay != null)
			mPay.onClickPay();
		return true;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	/** @param money formatted amount in yuan */
	public void setMoney(String money) {
		tv_money.setText(money + "元");
	}

	public void setContent(String text) {
		tv_content.setText(text);
	}

	/** only the pay button: the order must be paid now */
	public void setSingle() {
		single(null);
		setCancelable(false);
	}

	public void setOnClickPayListener(onClickPayListener l) {
		mPay = l;
	}
}
