/*
 * Builds a change notice whose body holds four text rows, created in the constructor in the order
 * time, count, start, end. Setters put a label in front of each value and fill its row, and the
 * time is trimmed through DateFormat.onDateRemove_ss. The count row stays hidden until setCount
 * receives a known order type.
 */
package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranevo.taxi.client.Util.DateFormat;

/**
 * Notice that an order or its price was changed, with the order's time, count, start and end.
 * Every button closes the dialog before calling its listener.
 */
public class MyChangePriceDialog extends BaseDailog {

	public interface onClickChangeLeftListener {
		void onClickLeft();
	}

	public interface onClickChangeRightListener {
		void onClickRight();
	}

	private onClickChangeLeftListener mLeft;
	private onClickChangeRightListener mRight;
	private final TextView tv_time, tv_count, tv_start, tv_end;

	public MyChangePriceDialog(Activity context) {
		super(context, true);
		tv_time = row();
		tv_count = row();
		tv_start = row();
		tv_end = row();
		tv_count.setVisibility(View.GONE);
	}

	/**
	 * Returns true for every view, even when no listener is set or the view is neither side
	 * button.
	 */
	@Override
	protected boolean onButton(View b) {
		if (b == btn_left && mLeft != null)
			mLeft.onClickLeft();
		else if (b == btn_right && mRight != null)
			mRight.onClickRight();
		return true;
	}

	/**
	 * Each call appends a new row to body, so the order of the constructor's calls fixes the order
	 * of the rows on screen.
	 */
	private TextView row() {
		TextView tv = text(14, 0xff666666);
		body.addView(tv);
		return tv;
	}

	public void setTitle(String text) {
		title(text);
	}

	public void setContent(CharSequence text) {
		tv_content.setText(text);
	}

	public void setContent2(String text) {
		content2(text);
	}

	/** order_type 0 (carpool) counts people, 1 (chartered) counts cars; others show no count */
	public void setCount(int order_type, String count) {
		// For example, setCount(0, "3") shows 数量：3人 and setCount(1, "2") shows 数量：2辆. Any other
		// type hides the row.
		if (order_type == 0 || order_type == 1) {
			tv_count.setText("数量：" + count + (order_type == 0 ? "人" : "辆"));
			tv_count.setVisibility(View.VISIBLE);
		} else {
			tv_count.setVisibility(View.GONE);
		}
	}

	public void setStart(String start) {
		tv_start.setText("起点：" + start);
	}

	public void setEnd(String end) {
		tv_end.setText("终点：" + end);
	}

	public void setTime(String appoint_time) {
		tv_time.setText("时间：" + DateFormat.onDateRemove_ss(appoint_time));
	}

	public void setLeftButtonText(String text) {
		btn_left.setText(text);
	}

	public void setRightButtonText(String text) {
		btn_right.setText(text);
	}

	public void setSingle(String text) {
		single(text);
	}

	public void setOnClickLeftListener(onClickChangeLeftListener l) {
		mLeft = l;
	}

	public void setOnClickRightListener(onClickChangeRightListener l) {
		mRight = l;
	}
}
