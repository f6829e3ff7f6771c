package com.dranevo.taxi.client.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranevo.api.sdk.SDK;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.DB.JmsgDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.Dailog.MyPayOrderDailog;
import com.dranevo.taxi.client.widget.Dailog.MySnTimeOutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

/** Pushed order events reach the showing screen through LoginService and the Publisher. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private TaxiServer server;

	@Before
	public void setUp() throws Exception {
		Session.enableClicks();
		Publisher.getInstance().clear();
		server = TestServer.get();
	}

	@After
	public void tearDown() {
		SDK.GetSDK().mClient.disconnect(null);
	}

	/** The showing dialog of that class, or null. */
	private static Dialog shown(Class<? extends Dialog> c) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (c.isInstance(d) && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	/** Clicks the dialog's button that shows text. */
	private static void click(Dialog d, String text) {
		for (View v : d.getWindow().getDecorView().getTouchables()) {
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void dispatchAfterSubmitRefreshesTheBannerWithAToast() throws Exception {
		Session.logIn("13900000011");
		String id = Session.submit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Session.runStartedServices();
		TestServer.waitFor(() -> main.getString(R.string.msg_paidan).equals(ShadowToast.getTextOfLatestToast()));
		View banner = main.findViewById(R.id.layout_prompt);
		TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(String.format(main.getString(R.string.prompt_ordering), 1),
				((TextView) main.findViewById(R.id.tv_prompt)).getText().toString());
		assertEquals(2, Session.status(id));
		assertEquals(id, new JmsgDB(main).onReadDB().get(0).get("jmsg_order_id"));
	}

	@Test
	public void offBoardOnTheOrderListOpensThePayScreen() throws Exception {
		String uid = Session.logIn("13900000012");
		String id = Session.submit();
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		Session.runStartedServices();
		TestServer.waitFor(() -> new MyOrderingDB().onReadDB_ing(id) != null
				&& list.getString(R.string.msg_paidan).equals(ShadowToast.getTextOfLatestToast()));
		server.push(uid, 6, id);
		TestServer.waitFor(() -> shown(MyPayOrderDailog.class) != null);
		click(shown(MyPayOrderDailog.class), "去支付");
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderEvaluationActivity2.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("order_id_finish"));
	}

	@Test
	public void waitTimeoutOffersCancelWhichCancelsOnTheServer() throws Exception {
		String uid = Session.logIn("13900000013");
		String id = Session.submit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Session.runStartedServices();
		View banner = main.findViewById(R.id.layout_prompt);
		TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		server.push(uid, 25, id);
		TestServer.waitFor(() -> shown(MySnTimeOutDialog.class) != null);
		click(shown(MySnTimeOutDialog.class), "取消订单");
		TestServer.waitFor(() -> Session.status(id) == 20);
	}
}
