/*
 * Builds a dialog for an order that no driver has taken. It has a fixed title, message and button
 * texts, plus three labelled rows for time, start and end. The passenger's choice arrives in
 * onButton, which calls the left or right listener when one is set.
 */
package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranevo.taxi.client.Util.DateFormat;

/**
 * A city order found no driver in time: the passenger cancels (left) or keeps waiting (right).
 * Both buttons close the dialog before calling their listener.
 */
public class MySnTimeOutDialog extends BaseDailog {

	public interface onClickSnLeftListener {
		void onClickSnLeft();
	}

	public interface onClickSnRightListener {
		void onClickSnRight();
	}

	private onClickSnLeftListener mLeft;
	private onClickSnRightListener mRight;
	private final TextView tv_time, tv_start, tv_end;

	public MySnTimeOutDialog(Activity context) {
		super(context, true);
		title("暂无司机接单");
		tv_content.setText("附近司机繁忙，是否继续等待？");
		tv_time = text(14, 0xff666666);
		tv_start = text(14, 0xff666666);
		tv_end = text(14, 0xff666666);
		body.addView(tv_time);
		body.addView(tv_start);
		body.addView(tv_end);
		btn_left.setText("取消订单");
		btn_right.setText("继续等待");
		// setCancelable(false) stops the back key from closing the dialog, so the passenger has to
		// answer with one of the two buttons.
		setCancelable(false);
	}

	/**
	 * Returns true for every view, whether or not a listener is set.
	 */
	@Override
	protected boolean onButton(View b) {
		if (b == btn_left && mLeft != null)
			mLeft.onClickSnLeft();
		else if (b == btn_right && mRight != null)
			mRight.onClickSnRight();
		return true;
	}

	public void setStart(String start) {
		tv_start.setText("起点：" + start);
	}

	public void setEnd(String end) {
		tv_end.setText("终点：" + end);
	}

	public void setTime(String time) {
		tv_time.setText("时间：" + DateFormat.onDateRemove_ss(time));
	}

	public void setonClickSnLeftListener(onClickSnLeftListener l) {
		mLeft = l;
	}

	public void setonClickSnRightListener(onClickSnRightListener l) {
		mRight = l;
	}
}
