package com.dranevo.taxi.client.widget.Dailog;

import android.content.Context;
import android.view.View;

/**
 * "Line not open" notice with two choices; the listeners dismiss it.
 */
public class MyLineNotDialog extends BaseDailog {

	public interface OnLineClickLeftListener {
		void onLineClickLeft();
	}

	public interface OnLineClickRightListener {
		void onLineClickRight();
	}

	private OnLineClickLeftListener mLeft;
	private OnLineClickRightListener mRight;

	public MyLineNotDialog(Context context) {
		super(context);
		title(null);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLeft != null)
					mLeft.onLineClickLeft();
				else
					dismiss();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRight != null)
					mRight.onLineClickRight();
				else
					dismiss();
			}
		});
	}

	public void setContent(String text) {
		tv_content.setText(text);
	}

	public void setContent2(String text) {
		content2(text);
	}

	public void setLeftButtonText(String text) {
		btn_left.setText(text);
	}

	public void setRightButtonText(String text) {
		btn_right.setText(text);
	}

	public void setOnLineClickLeftListener(OnLineClickLeftListener l) {
		mLeft = l;
	}

	public void setOnLineClickRightListener(OnLineClickRightListener l) {
		mRight = l;
	}
}
