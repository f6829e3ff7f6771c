/*
 * A two-button notice with no title, whose content and button texts come entirely from the caller.
 * Clicks pass through onButton to whichever listener is set.
 */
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
	}

	/**
	 * Returns true only when the clicked button has a listener and that listener was called;
	 * otherwise it returns false.
	 */
	@Override
	protected boolean onButton(View b) {
		if (b == btn_left && mLeft != null)
			mLeft.onLineClickLeft();
		else if (b == btn_right && mRight != null)
			mRight.onLineClickRight();
		else
			return false;
		return true;
	}

	public void setContent(String text) {
		tv_content.setText(text);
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
