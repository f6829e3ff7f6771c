package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ListView;

import com.dranevo.taxi.client.Activity.UseCouponActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Util.FormatUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: a coupon chosen in UseCouponActivity lowers the amount to pay. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	@Test
	public void aChosenCouponLowersTheAmount() throws Exception {
		Form f = new Form("13900000002");
		f.quote();
		long fare = f.fare(null);
		// no coupon: the sale is taken off
		use(f, -1);
		f.waitText(R.id.tv_pay, FormatUtil.onFormatPrice(fare - f.sale(fare)));
		assertEquals(f.main.getString(R.string.coupon_not_used), f.text(R.id.tv_coupon));

		// the coupon (新人专享, 5 yuan) replaces the sale: the dialog asks, "是" takes the coupon
		use(f, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		List<TextView> shown = Form.texts(ask);
		assertEquals("[提示, 优惠券与立减折扣不能同时享用，是否选择优惠券？, 否, 是]", Form.words(shown));
		shown.get(3).performClick();
		assertFalse(ask.isShowing());
		f.waitText(R.id.tv_pay, FormatUtil.onFormatPrice(fare - 500));
		assertEquals("抵扣5元", f.text(R.id.tv_coupon));
	}

	/** Taps the coupon row and picks in UseCouponActivity the coupon of that row, or none (-1). */
	private static void use(Form f, int row) {
		f.click(R.id.tv_coupon);
		Intent request = shadowOf(f.main).getNextStartedActivityForResult().intent;
		f.controller.pause().stop();
		UseCouponActivity use = Robolectric.buildActivity(UseCouponActivity.class, request).setup().get();
		ListView list = (ListView) use.findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		if (row < 0) {
			use.findViewById(R.id.tv_right).performClick();
		} else {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		TestServer.waitFor(() -> use.isFinishing());
		f.returnTo(request, use);
	}
}
