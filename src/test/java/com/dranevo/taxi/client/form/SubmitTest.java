/*
 * Follows one order from the form to cancellation. After a quote, confirming must start the
 * ongoing-order screen for a result, and exactly one order must be listed. That screen, built from
 * the same intent, must show the order's formatted price and end. Its cancel button opens a reason
 * list. Picking the first reason must turn the status to cancelled, leave no order listed and
 * record that reason on the order. Returning the result to the form clears its end.
 */
package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Util.FormatUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: submitting opens the ongoing-order screen with the order the server created; cancelling there cancels it with the reason picked. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

	@Test
	public void submitThenCancelOnTheOngoingOrderScreen() throws Exception {
		Form f = new Form("13900000003");
		f.quote();
		f.click(R.id.confirm);
		// Waits with peek so the intent is still queued for the get that follows.
		TestServer.waitFor(() -> shadowOf(f.main).peekNextStartedActivityForResult() != null);
		Intent request = shadowOf(f.main).getNextStartedActivityForResult().intent;
		assertEquals(StartServiceActivity.class.getName(), request.getComponent().getClassName());
		// Stops the form so the ongoing screen is the one in front, as on a device.
		f.controller.pause().stop();
		List<MyOrderList> orders = TestApp.orders(true);
		assertEquals(1, orders.size());
		MyOrderList order = orders.get(0);

		StartServiceActivity ongoing = Robolectric.buildActivity(StartServiceActivity.class, request).setup().get();
		TextView price = (TextView) ongoing.findViewById(R.id.tv_price);
		// The price arrives asynchronously and is empty until then.
		TestServer.waitFor(() -> price.getText().length() > 0);
		// Uses contains because the label may hold more than the formatted amount.
		assertTrue(price.getText().toString().contains(FormatUtil.onFormatPrice(order.getPrice())));
		assertTrue(((TextView) ongoing.findViewById(R.id.tv_end)).getText().toString().contains("漳州站"));

		ongoing.findViewById(R.id.btn_cancel).performClick();
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 0 is the first reason in the list, the one asserted on the cancelled order below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TextView status = (TextView) ongoing.findViewById(R.id.tv_status);
		// Waits until the status text equals the cancelled string itself.
		TestServer.waitFor(() -> status.getText().toString().equals(ongoing.getString(R.string.order_status_cancel)));
		assertTrue(TestApp.orders(true).isEmpty());
		assertEquals("行程有变，暂不需要用车", TestApp.order(order.getOrder_id()).cancel_reason);

		// back on the main screen (result 1) the form starts over
		ongoing.finish();
		// After finish(), its result is handed back to the form, which clears the end in response.
		f.returnTo(request, ongoing);
		f.waitText(R.id.tv_end_address, "");
	}

}
