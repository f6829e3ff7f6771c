/*
 * Places a first in-city order and goes through its ongoing-order screen. Back on the form, it
 * submits a second in-city order to the same end. The refusal dialog must show a title, the
 * message and a view button. Clicking that button must start the ongoing-order screen for the
 * first order's id.
 */
package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rule: a second in-city order while one is ongoing is refused (-10123); the dialog leads to the ongoing one. */
@RunWith(RobolectricTestRunner.class)
public class SnapUpTest {

	@Test
	public void secondInCityOrderLeadsToTheOngoingOne() throws Exception {
		Form f = new Form("13900000007").inCity();
		f.quote("厦门站");
		f.click(R.id.confirm);
		// peek only waits for the start. The get on the next line consumes it.
		TestServer.waitFor(() -> shadowOf(f.main).peekNextStartedActivityForResult() != null);
		Intent first = shadowOf(f.main).getNextStartedActivityForResult().intent;
		// Pauses and stops the form as it would be while the ongoing screen covers it.
		f.controller.pause().stop();
		Activity ongoing = Robolectric.buildActivity(StartServiceActivity.class, first).setup().get();
		ongoing.finish();
		// Once the ongoing screen has finished, its result goes back to the form. The empty end
		// checked next shows the form started over.
		f.returnTo(first, ongoing);
		f.waitText(R.id.tv_end_address, "");
		// Kept so the order opened from the dialog can be matched against it.
		String orderId = TestApp.orders(true).get(0).getOrder_id();

		f.pickEnd("厦门站");
		f.settle();
		f.click(R.id.confirm);
		Dialog snapped = Form.dialog(MyAlertDailog.class);
		List<TextView> shown = Form.texts(snapped);
		assertEquals("[提示, 您有一个市内订单正在进行中，请先完成该订单, 查看]", Form.words(shown));
		// Index 2 is the dialog's last text, its view button.
		shown.get(2).performClick();
		assertFalse(snapped.isShowing());
		Intent next = shadowOf(f.main).getNextStartedActivity();
		assertEquals(StartServiceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orderId, next.getStringExtra("order_id"));
	}
}
