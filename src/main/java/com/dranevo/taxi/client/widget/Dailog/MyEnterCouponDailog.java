/*
 * Lists newly received coupons as red rows under a fixed title with one acknowledge button.
 * setList clears the body on each call, and a null list leaves it empty.
 */
package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.taxi.client.R;

import java.util.List;

/**
 * Coupons just credited to the account, one row each (amount, or discount for type 1, and tag).
 */
public class MyEnterCouponDailog extends BaseDailog {

	public MyEnterCouponDailog(Activity context) {
		super(context);
		title("恭喜您获得优惠券");
		tv_content.setVisibility(View.GONE);
		single(context.getString(R.string.mydailog_know));
	}

	public void setList(List<Coupons> list) {
		body.removeAllViews();
		if (list == null)
			return;
		for (Coupons c : list) {
			TextView tv = text(15, 0xffff4343);
			// Type 1 is shown as a discount and any other type as an amount, so a sum of 8 with
			// type 1 reads 8折.
			tv.setText(c.getSum() + (c.getType() == 1 ? "折" : "元")
					+ (c.getTag() != null ? "  " + c.getTag() : ""));
			body.addView(tv);
		}
	}
}
