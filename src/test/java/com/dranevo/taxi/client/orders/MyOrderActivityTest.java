/*
 * Exercises the my-orders screen for a signed-in passenger whose carpool orders are booked through
 * TestApp and moved between statuses by server pushes. The helper open waits for the loading
 * dialog to close, and list finds page 0 (ongoing) or page 1 (all orders) inside the ViewPager.
 * The helper shows checks the adapter count, while row and delete read and act on single rows.
 * Tests cover both pages, pull to refresh, paging older orders, deleting cancelled orders versus
 * ongoing or reassigned ones, the time-out dialog, the cancel reason, and ordering again from the
 * main screen.
 */
package com.dranevo.taxi.client.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.Order.OrderCancelReason;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.Dailog.MySnTimeOutDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My orders (MyOrderActivity) against the stand-in server, as a logged-in passenger uses it. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	/** The order list of page 0 (ongoing) or 1 (all orders). */
	static ListView list(MyOrderActivity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// Each pager child holds its own list, so page picks the list, not a row. A page not yet
		// created gives a null child and throws.
		return (ListView) pager.getChildAt(page).findViewById(R.id.MyListView);
	}

	/** The list holds that many orders and shows the first of them; the loading dialog is gone. */
	static boolean shows(ListView lv, int orders) {
		// The adapter counts two entries beyond the orders, so 2 orders give a count of 4. When
		// any order is expected, the first row's status text must also be filled, which shows the
		// row has been drawn.
		return lv.getAdapter().getCount() == orders + 2 && (orders == 0 || row(lv, 0, R.id.status).length() > 0)
				&& !((MyOrderActivity) lv.getContext()).loaddialog.isShowing();
	}

	/**
	 * Opens my orders and waits until its loading dialog is gone (while it shows, a person cannot touch the
	 * screen; closing it cancels running loads).
	 */
	static MyOrderActivity open() {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// One looper pass starts the load; waitFor then polls until the dialog has closed.
		shadowOf(Looper.getMainLooper()).idle();
		TestServer.waitFor(() -> !a.loaddialog.isShowing());
		return a;
	}

	/** Opens the all-orders page and waits until it shows that many orders. */
	static ListView all(MyOrderActivity a, int orders) {
		a.findViewById(R.id.tv_allorder).performClick();
		TestServer.waitFor(() -> shows(list(a, 1), orders));
		return list(a, 1);
	}

	/** Swipes the i-th order row of the list open and confirms its delete. */
	static void delete(ListView lv, int i) {
		// Child 1 + i skips the list's header view. The delete is then confirmed in a dialog whose
		// button reads 删除.
		View row = lv.getChildAt(1 + i);
		Ui.drag(lv, 300, row.getTop() + 20, 40, row.getTop() + 20);
		TestApp.withText(row, "删除").performClick();
		TestApp.inDialog(Dialog.class, "删除").performClick();
	}

	/** The text of view id in the i-th order row the list shows ("" when it shows none). */
	static String row(ListView lv, int i, int id) {
		// Children exist only for rows on screen, so the index adds the header count and subtracts
		// the first visible position. A row scrolled out gives null and so "".
		View row = lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
		return row == null || row.findViewById(id) == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void submittedOrdersShowOnBothPages() {
		new Passenger("13900000001");
		TestApp.carpool("厦门软件园二期", "泉州开元寺");
		TestApp.carpool("厦门站", "泉州站");
		MyOrderActivity a = open();
		// The newer order heads the list, so the second booking, from 厦门站, is row 0.
		TestServer.waitFor(() -> shows(list(a, 0), 2) && "厦门站".equals(row(list(a, 0), 0, R.id.start_address)));
		all(a, 2);
		// each list holds its own header view
		assertEquals(list(a, 0), list(a, 0).getChildAt(0).getParent());
		assertEquals(list(a, 1), list(a, 1).getChildAt(0).getParent());
		// On the all page, row 1 is the older order, so it ends where the first booking does.
		assertEquals("泉州开元寺", row(list(a, 1), 1, R.id.end_address));
	}

	@Test
	public void pullingRefreshesTheList() {
		new Passenger("13900000002");
		TestApp.carpool("厦门软件园二期", "泉州开元寺");
		MyOrderActivity a = open();
		TestServer.waitFor(() -> shows(list(a, 0), 1));
		// The second order is booked only after the list has loaded, so only the pull below can
		// bring it in.
		TestApp.carpool("厦门站", "泉州站");
		Ui.drag((View) list(a, 0).getParent(), 100, 20, 100, 400);
		TestServer.waitFor(() -> shows(list(a, 0), 2) && "厦门站".equals(row(list(a, 0), 0, R.id.start_address)));
	}

	@Test
	public void swipingDeletesACancelledOrderHereAndOnTheServer() {
		Passenger p = new Passenger("13900000003");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		// Status 20 marks the order cancelled, so the delete below is allowed, unlike the ongoing
		// and status 21 cases later.
		p.server.push(p.uid, 20, id);
		MyOrderActivity a = open();
		ListView all = all(a, 1);
		delete(all, 0);
		TestServer.waitFor(() -> shows(all, 0));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The order must be gone both from the server's list and from the local order table.
		assertTrue(TestApp.orders(false).isEmpty());
		assertTrue(new MyOrderDB().onReadDB(10).isEmpty());
	}

	@Test
	public void theWaitDialogCancelsOrKeepsWaiting() {
		Passenger p = new Passenger("13900000004");
		p.server.dispatchMillis = 60000; // no driver yet, so nothing is pushed while the list loads
		String keep = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		String cancel = TestApp.carpool("厦门站", "泉州站");
		p.server.dispatchMillis = 100;
		MyOrderActivity a = open();
		TestServer.waitFor(() -> shows(list(a, 0), 2));
		p.listen();
		List<ObserverListener.DATA_TYPE> answered = p.answers();
		// Status 25 brings up the time-out dialog. Choosing to keep waiting must send WAIT to the
		// listener.
		p.server.push(p.uid, 25, keep);
		TestServer.waitFor(() -> TestApp.inDialog(MySnTimeOutDialog.class, "继续等待") != null);
		TestApp.inDialog(MySnTimeOutDialog.class, "继续等待").performClick();
		TestServer.waitFor(() -> answered.contains(ObserverListener.DATA_TYPE.WAIT));
		p.server.push(p.uid, 25, cancel);
		TestServer.waitFor(() -> TestApp.inDialog(MySnTimeOutDialog.class, "取消订单") != null);
		TestApp.inDialog(MySnTimeOutDialog.class, "取消订单").performClick();
		// Cancelling from the dialog sets that order to 20 on the server, while the kept order
		// stays below 10.
		TestServer.waitFor(() -> TestApp.status(cancel) == 20);
		assertTrue(TestApp.status(keep) < 10);
		p.server.push(p.uid, 20, keep);
	}

	@Test
	public void aCancelledOrderOpensWithItsReason() {
		Passenger p = new Passenger("13900000005");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 20, id);
		MyOrderActivity a = open();
		ListView all = all(a, 1);
		// Position 1 is the first order, after the header at position 0.
		all.performItemClick(all.getChildAt(1), 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderCancelReason.class.getName(), next.getComponent().getClassName());
		OrderCancelReason r = Robolectric.buildActivity(OrderCancelReason.class, next).setup().get();
		TextView content = (TextView) r.findViewById(R.id.tv_content);
		TestServer.waitFor(() -> content.getText().toString().contains("取消原因：您的订单已被取消"));
		assertEquals("已取消", ((TextView) r.findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void orderAgainOpensTheMainScreenFilledWithTheOrder() {
		Passenger p = new Passenger("13900000006");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 20, id);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The main screen is built, then paused and stopped, so the order-again intent reaches an
		// activity already created, through restart, newIntent and resume.
		main.pause().stop();
		MyOrderActivity a = open();
		ListView all = all(a, 1);
		all.getChildAt(1).findViewById(R.id.ring_up).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main.restart().newIntent(next).resume();
		View screen = main.get().getWindow().getDecorView();
		TestServer.waitFor(() -> TestApp.text(screen, R.id.tv_end_address).startsWith("泉州开元寺"));
		assertTrue(TestApp.text(screen, R.id.tv_start_address).startsWith("厦门软件园二期"));
		assertFalse(TestApp.shown(screen, R.id.lable_pc).isEmpty());
	}

	@Test
	public void scrollingToTheEndLoadsOlderOrders() {
		Passenger p = new Passenger("13900000007");
		for (int i = 0; i < 12; i++) {
			// Twelve cancelled orders are booked, and the first page of the all list shows 10 of
			// them.
			p.server.push(p.uid, 20, TestApp.carpool("厦门站", "泉州" + i));
		}
		MyOrderActivity a = open();
		ListView all = all(a, 10);
		for (int i = 0; i < 6; i++) {
			Ui.drag(all, 100, 350, 100, 30);
		}
		// A count of 14 is 12 orders plus the two extra entries. Item 12 is then the last order,
		// the earliest booked, whose end is 泉州0.
		TestServer.waitFor(() -> all.getAdapter().getCount() == 14);
		assertEquals("泉州0", ((MyOrderList) all.getAdapter().getItem(12)).getLocations().getEnd().getAddress());
	}

	@Test
	public void anOngoingOrderIsNotDeleted() {
		new Passenger("13900000008");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		MyOrderActivity a = open();
		ListView all = all(a, 1);
		delete(all, 0);
		assertEquals("进行中的订单不能删除", ShadowToast.getTextOfLatestToast());
		// The list still shows the single order, and the server still has it.
		assertTrue(shows(all, 1));
		assertTrue(TestApp.order(id) != null);
	}

	@Test
	public void aReassignedOrderIsNotDeleted() {
		Passenger p = new Passenger("13900000009");
		String id = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		// Waits for the server to report status 2 before pushing 21.
		TestServer.waitFor(() -> TestApp.status(id) == 2);
		p.server.push(p.uid, 21, id);
		ListView all = all(open(), 1);
		delete(all, 0);
		assertEquals("进行中的订单不能删除", ShadowToast.getTextOfLatestToast());
		// The refused delete leaves the order at status 21 on the server.
		assertEquals(21, TestApp.status(id));
	}
}
