/*
 * Tests server-pushed order events on the screens a passenger has open. Each case signs in with
 * its own phone, creates a carpool order and builds a screen. It then runs the services that
 * screen started, so the push channel is connected before any event arrives. The cases check the
 * dispatch toast and ongoing-order banner, a pushed event that opens a pay dialog leading to the
 * pay screen, and a pushed event whose cancel dialog cancels the order on the server.
 */
package com.dranevo.taxi.client.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.DB.JmsgDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.Dailog.MyPayOrderDailog;
import com.dranevo.taxi.client.widget.Dailog.MySnTimeOutDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

/** Pushed order events reach the showing screen through LoginService and the Publisher. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Fetched afresh in setUp for every test, after TestApp.reset().
	 */
	private TaxiServer server;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		server = TestServer.get();
	}

	@Test
	public void dispatchAfterSubmitRefreshesTheBannerWithAToast() throws Exception {
		TestApp.logIn("13900000011");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.runStartedServices();
		// The dispatch for the new order arrives by push once the services run. Its toast is the
		// first sign.
		TestServer.waitFor(() -> main.getString(R.string.msg_paidan).equals(ShadowToast.getTextOfLatestToast()));
		View banner = main.findViewById(R.id.layout_prompt);
		TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		// The banner text is the ordering prompt formatted with a count of one.
		assertEquals(String.format(main.getString(R.string.prompt_ordering), 1),
				((TextView) main.findViewById(R.id.tv_prompt)).getText().toString());
		assertEquals(2, TestApp.status(id));
		// The pushed message is stored on the phone, and its first row names this order.
		assertEquals(id, new JmsgDB(main).onReadDB().get(0).get("jmsg_order_id"));
	}

	@Test
	public void offBoardOnTheOrderListOpensThePayScreen() throws Exception {
		String uid = TestApp.logIn("13900000012").uid;
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		TestApp.runStartedServices();
		// Both must hold before the next push: the order stored as ongoing on the phone and the
		// dispatch seen. Otherwise the later event could reach a list that does not yet hold the
		// order.
		TestServer.waitFor(() -> new MyOrderingDB().onReadDB_ing(id) != null
				&& list.getString(R.string.msg_paidan).equals(ShadowToast.getTextOfLatestToast()));
		// Pushes event 6 for this order to this user. The test expects a pay dialog in response.
		server.push(uid, 6, id);
		// Finds the dialog of that class holding a view with this text, or null while it has not
		// appeared.
		TestServer.waitFor(() -> TestApp.inDialog(MyPayOrderDailog.class, "去支付") != null);
		TestApp.inDialog(MyPayOrderDailog.class, "去支付").performClick();
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderEvaluationActivity2.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the order id under its own extra name.
		assertEquals(id, pay.getStringExtra("order_id_finish"));
	}

	@Test
	public void waitTimeoutOffersCancelWhichCancelsOnTheServer() throws Exception {
		String uid = TestApp.logIn("13900000013").uid;
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.runStartedServices();
		View banner = main.findViewById(R.id.layout_prompt);
		// The banner showing means the order is known on screen before event 25 is pushed.
		TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		server.push(uid, 25, id);
		TestServer.waitFor(() -> TestApp.inDialog(MySnTimeOutDialog.class, "取消订单") != null);
		TestApp.inDialog(MySnTimeOutDialog.class, "取消订单").performClick();
		// After the click the order's status on the server must become 20.
		TestServer.waitFor(() -> TestApp.status(id) == 20);
	}
}
