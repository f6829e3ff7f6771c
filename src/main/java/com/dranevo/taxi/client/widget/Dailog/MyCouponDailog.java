package com.dranevo.taxi.client.widget.Dailog;

import android.content.Context;
import android.view.View;

import com.dranevo.taxi.client.R;

/**
 * Offers to share the order's coupon packet. The right button's listener dismisses and shares.
 */
public class MyCouponDailog extends BaseDailog {

	public interface onClickRightListener {
		void onClickRight();
	}

	private onClickRightListener mRight;

	public MyCouponDailog(Context context) {
		super(context);
		tv_content.setText("分享给好友，大家一起领红包");
		btn_left.setText(context.getString(R.string.mydailog_close));
		btn_right.setText("分享");
	}

	@Override
	protected boolean onButton(View b) {
		if (b != btn_right || mRight == null)
			return false;
		mRight.onClickRight();
		return true;
	}

	/** @param sum the packet's total, in yuan */
	public void setTitle(String sum) {
		title("恭喜获得" + sum + "元红包");
	}

	public void setOnClickRightListener(onClickRightListener l) {
		mRight = l;
	}
}
