/*
 * A prompt with two buttons or one, whose title and button texts start from string resources in
 * the constructor and can each be replaced through setters. Clicks reach onButton, which calls the
 * matching stored listener. Content can be plain text with an optional gravity, HTML shown
 * left-aligned, or a second content line.
 */
package com.dranevo.taxi.client.widget.Dailog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import com.dranevo.taxi.client.R;

/**
 * General prompt: title, content and either two buttons (left/right) or one. A button with a
 * listener leaves dismissing to the listener; one without closes the dialog.
 */
public class MyAlertDailog extends BaseDailog {

	public interface onClickLeftListener {
		void onClickLeft();
	}

	public interface onClickRightListener {
		void onClickRight();
	}

	public interface onClickSingleListener {
		void onClickSingle();
	}

	private onClickLeftListener mLeft;
	private onClickRightListener mRight;
	private onClickSingleListener mSingle;

	public MyAlertDailog(Context context) {
		super(context);
		title(context.getString(R.string.mydailog_title));
		btn_left.setText(context.getString(R.string.mydailog_cancel));
		btn_right.setText(context.getString(R.string.mydailog_confirm));
		btn_single.setText(context.getString(R.string.mydailog_know));
	}

	/**
	 * Returns true only when the clicked view matches a button whose listener is set. Every other
	 * case returns false to the base class, including a known button that has no listener.
	 */
	@Override
	protected boolean onButton(View b) {
		if (b == btn_left && mLeft != null)
			mLeft.onClickLeft();
		else if (b == btn_right && mRight != null)
			mRight.onClickRight();
		else if (b == btn_single && mSingle != null)
			mSingle.onClickSingle();
		else
			return false;
		return true;
	}

	/** null hides the title */
	public void setTitle(String text) {
		title(text);
	}

	public void setContent(CharSequence text) {
		tv_content.setText(text);
	}

	public void setContent(CharSequence text, int gravity) {
		tv_content.setText(text);
		tv_content.setGravity(gravity);
	}

	public void setContent2(String text) {
		content2(text);
	}

	public void setHtml(String html) {
		// Html.fromHtml turns the markup into styled text. Gravity is forced to LEFT here, and a
		// later setContent without a gravity argument keeps that alignment.
		tv_content.setText(Html.fromHtml(html));
		tv_content.setGravity(Gravity.LEFT);
	}

	public void setLeftButtonText(String text) {
		btn_left.setText(text);
	}

	public void setRightButtonText(String text) {
		btn_right.setText(text);
	}

	/** one-button mode with the given text */
	public void setSingle(String text) {
		single(text);
	}

	public void setOnClickLeftListener(onClickLeftListener l) {
		mLeft = l;
	}

	public void setOnClickRightListener(onClickRightListener l) {
		mRight = l;
	}

	public void setOnClickSingleListener(onClickSingleListener l) {
		mSingle = l;
	}
}
