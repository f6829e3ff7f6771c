package com.dranevo.taxi.client.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** On a phone-sized screen, so the pay list fits below the fare. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PayAndEvaluateTest {

	/**
	 * Reads a TextView's current text as a String; the cast throws ClassCastException if id names
	 * another kind of view.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens my orders, taps the order on the ongoing page and follows it to OrderEvaluationActivity2. */
	static ActivityController<OrderEvaluationActivity2> open(MyOrderActivity a, int page) {
		// Row 1 is tapped, so the wait for the list to show it must come first; on a list without
		// that row getChildAt(1) would be null.
		ListView lv = MyOrderActivityTest.list(a, page);
		TestServer.waitFor(() -> MyOrderActivityTest.shows(lv, 1));
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		// The shadow only records the started intent, so the next lines build the activity from it
		// by hand.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderEvaluationActivity2.class.getName(), next.getComponent().getClassName());
		ActivityController<OrderEvaluationActivity2> c = Robolectric.buildActivity(OrderEvaluationActivity2.class, next).setup();
		// Callers get the controller only after layout_main is visible, so their text reads see
		// the filled screen.
		TestServer.waitFor(() -> c.get().findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
		return c;
	}

	@Test
	public void payingOfflineMarksTheOrderPaidOnTheServerAndInTheList() {
		// A distinct phone per test keeps each test's user and orders apart on the shared server.
		Passenger p = new Passenger("13900000011");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 6, id);
		MyOrderActivity a = MyOrderActivityTest.open();
		OrderEvaluationActivity2 e = open(a, 0).get();
		assertEquals("需支付", text(e, R.id.tv_need_pay));
		ListView pays = (ListView) e.findViewById(R.id.listview_pay);
		// Runs pending main-thread work so the pay list has laid out its rows; without it
		// getChildAt(2) can be null.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Row 2 is the choice the test expects to show as 线下支付 once paid.
		pays.performItemClick(pays.getChildAt(2), 2, 2);
		e.findViewById(R.id.btn_confirm).performClick();
		TestServer.waitFor(() -> TestApp.status(id) == 100);
		TestServer.waitFor(() -> "线下支付".equals(text(e, R.id.tv_hint_paytype)));
		assertEquals("已支付", text(e, R.id.tv_need_pay));
		e.finish();
		// After finish, page 1 of the list is checked: the paid order's first row must read 待评价.
		ListView all = MyOrderActivityTest.all(a, 1);
		TestServer.waitFor(() -> "待评价".equals(MyOrderActivityTest.row(all, 0, R.id.status)));
	}

	@Test
	public void alipaysUnpaidAnswerLeavesTheOrderUnpaid() {
		Passenger p = new Passenger("13900000012");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 6, id);
		OrderEvaluationActivity2 e = open(MyOrderActivityTest.open(), 0).get();
		ListView pays = (ListView) e.findViewById(R.id.listview_pay);
		pays.performItemClick(pays.getChildAt(0), 0, 0);
		e.findViewById(R.id.btn_confirm).performClick();
		TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, TestApp.status(id));
		assertEquals("需支付", text(e, R.id.tv_need_pay));
		assertTrue(text(e, R.id.tv_confirm).startsWith("确认支付"));
	}

	@Test
	public void evaluatingStoresStarsAndTextAndTheOrderNoLongerOffersEvaluation() {
		Passenger p = new Passenger("13900000013");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 6, id);
		p.server.push(p.uid, 7, id);
		MyOrderActivity a = MyOrderActivityTest.open();
		ListView all = MyOrderActivityTest.all(a, 1);
		TestServer.waitFor(() -> "待评价".equals(MyOrderActivityTest.row(all, 0, R.id.status)));
		OrderEvaluationActivity2 e = open(a, 1).get();
		// The request is kept so its result can be handed back to MyOrderActivity after the
		// evaluation finishes.
		Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
		RatingBar stars = (RatingBar) e.findViewById(R.id.rb_rating_b);
		// A first touch at the left edge, then a drag to 78% of the width; with five stars 0.78 ×
		// 5 = 3.9 falls in the fourth star, and the bar must read 4.
		Ui.drag(stars, 5, 5, 5, 5);
		Ui.drag(stars, 5, 5, stars.getWidth() * 0.78f, 5);
		assertEquals(4f, stars.getRating(), 0f);
		((EditText) e.findViewById(R.id.et_message)).setText("司机很准时\uD83D\uDE00");
		e.findViewById(R.id.btn_confirm).performClick();
		TestServer.waitFor(() -> "2".equals(TestApp.order(id).valuate_status));
		// The server keeps the rating scaled, so 4 stars are stored as 80, and the emoji U+1F600
		// typed in the message is stored as [e]1f600[/e].
		assertEquals(80f, TestApp.order(id).star, 0f);
		assertEquals("司机很准时[e]1f600[/e]", TestApp.order(id).suggest);
		TestServer.waitFor(() -> "再次下单".equals(text(e, R.id.tv_confirm)));

		e.finish();
		// Robolectric does not deliver results by itself, so the evaluation's result code and
		// intent are passed back by hand; only then does the list show 已完成.
		shadowOf(a).receiveResult(opened, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		TestServer.waitFor(() -> "已完成".equals(MyOrderActivityTest.row(all, 0, R.id.status)));
		// Tapping ring_up on the list row must open MainActivity to book again.
		all.getChildAt(1).findViewById(R.id.ring_up).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A paid order, opened from the all-orders page. */
	static OrderEvaluationActivity2 paid(Passenger p, String id) {
		// The two pushes move the order to where page 1 of the list shows it, so open(a, 1) finds
		// it there.
		p.server.push(p.uid, 6, id);
		p.server.push(p.uid, 7, id);
		MyOrderActivity a = MyOrderActivityTest.open();
		MyOrderActivityTest.all(a, 1);
		return open(a, 1).get();
	}

	@Test
	public void sharingAPaidOrderOffersItsCouponPacket() {
		Passenger p = new Passenger("13900000014");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		OrderEvaluationActivity2 e = paid(p, id);
		TestServer.waitFor(() -> e.findViewById(R.id.btn_coupon).isShown());
		e.findViewById(R.id.btn_coupon).performClick();
		// The coupon popup is read from the application shadow, which records the latest
		// PopupWindow shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(TestApp.withText(pop.getContentView(), "分享给好友，一起领取5元红包") != null);
		TestApp.withText(pop.getContentView(), "分享").performClick();
		Intent chooser = shadowOf(e).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share goes through a chooser whose wrapped intent carries the order id in its text.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(id));
	}

	@Test
	public void callTheDriverOrComplain() {
		Passenger p = new Passenger("13900000015");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		// Waits for server status 2 before the push; the dial intent below is compared with the
		// order's driver_phone.
		TestServer.waitFor(() -> TestApp.status(id) == 2);
		p.server.push(p.uid, 6, id);
		OrderEvaluationActivity2 e = open(MyOrderActivityTest.open(), 0).get();
		e.findViewById(R.id.ib_sj).performClick();
		assertEquals("tel:" + TestApp.order(id).driver_phone, shadowOf(e).getNextStartedActivity().getDataString());
		// tv_right starts an ACTION_DIAL intent as well.
		e.findViewById(R.id.tv_right).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(e).getNextStartedActivity().getAction());
	}
}
