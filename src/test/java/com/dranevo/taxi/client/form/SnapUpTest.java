package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet_Unfini;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rule: a second in-city order while one is ongoing is refused (-10123); the dialog leads to the ongoing one. */
@RunWith(RobolectricTestRunner.class)
public class SnapUpTest {

	@After
	public void done() {
		Form.done();
	}

	@Test
	public void secondInCityOrderLeadsToTheOngoingOne() throws Exception {
		Form f = new Form("13900000007").inCity();
		f.quote("厦门站");
		f.click(R.id.confirm);
		TestServer.waitFor(() -> shadowOf(f.main).peekNextStartedActivityForResult() != null);
		Intent first = shadowOf(f.main).getNextStartedActivityForResult().intent;
		f.controller.pause().stop();
		Activity ongoing = Robolectric.buildActivity(StartServiceActivity.class, first).setup().get();
		ongoing.finish();
		f.returnTo(first, ongoing);
		f.waitText(R.id.tv_end_address, "");
		String orderId = ((MyOrders) new MyOrderNet_Unfini(null, "{\"uid\":\"" + f.uid + "\",\"access_token\":\""
				+ MyApplication.getInstance().getToken() + "\",\"count\":10}").getData()).getList().get(0).getOrder_id();

		f.pickEnd("厦门站");
		TestServer.waitFor(() -> f.shown(R.id.confirm) != null && f.shown(R.id.confirm).isEnabled() && !Form.loading());
		f.click(R.id.confirm);
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDailog && ShadowDialog.getLatestDialog().isShowing());
		Dialog snapped = ShadowDialog.getLatestDialog();
		List<View> views = new ArrayList<View>();
		Form.all(snapped.getWindow().getDecorView(), TextView.class, views);
		View look = null;
		List<String> shown = new ArrayList<String>();
		for (View v : views) {
			if (v.isShown()) {
				shown.add(((TextView) v).getText().toString());
				look = v instanceof Button ? v : look;
			}
		}
		assertEquals("[提示, 您有一个市内订单正在进行中，请先完成该订单, 查看]", shown.toString());
		look.performClick();
		assertFalse(snapped.isShowing());
		Intent next = shadowOf(f.main).getNextStartedActivity();
		assertEquals(StartServiceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orderId, next.getStringExtra("order_id"));
	}
}
