package com.dranevo.taxi.client.orders;

import static org.junit.Assert.assertEquals;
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
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.Dailog.MySnTimeOutDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (MyOrderActivity) against the stand-in server, as a logged-in passenger uses it. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	/** The order list of page 0 (ongoing) or 1 (all orders). */
	static ListView list(MyOrderActivity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		return (ListView) pager.getChildAt(page).findViewById(R.id.MyListView);
	}

	/** The list holds that many orders and shows the first of them; the loading dialog is gone. */
	static boolean shows(ListView lv, int orders) {
		return lv.getAdapter().getCount() == orders + 2 && (orders == 0 || row(lv, 0, R.id.status).length() > 0)
				&& !((MyOrderActivity) lv.getContext()).loaddialog.isShowing();
	}

	/**
	 * Opens my orders and waits until its loading dialog is gone (while it shows, a person cannot touch the
	 * screen; closing it cancels running loads).
	 */
	static MyOrderActivity open() {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TestServer.waitFor(() -> !a.loaddialog.isShowing());
		return a;
	}

	/** The text of view id in the i-th order row the list shows ("" when it shows none). */
	static String row(ListView lv, int i, int id) {
		View row = lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
		return row == null || row.findViewById(id) == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void submittedOrdersShowOnBothPages() {
		Passenger p = new Passenger("13900000001");
		p.carpool("厦门软件园二期", "泉州开元寺");
		p.carpool("厦门站", "泉州站");
		MyOrderActivity a = open();
		TestServer.waitFor(() -> shows(list(a, 0), 2) && "厦门站".equals(row(list(a, 0), 0, R.id.start_address)));
		a.findViewById(R.id.tv_allorder).performClick();
		TestServer.waitFor(() -> shows(list(a, 1), 2));
		// each list holds its own header view
		assertEquals(list(a, 0), list(a, 0).getChildAt(0).getParent());
		assertEquals(list(a, 1), list(a, 1).getChildAt(0).getParent());
		assertEquals("泉州开元寺", row(list(a, 1), 1, R.id.end_address));
	}

	@Test
	public void pullingRefreshesTheList() {
		Passenger p = new Passenger("13900000002");
		p.carpool("厦门软件园二期", "泉州开元寺");
		MyOrderActivity a = open();
		TestServer.waitFor(() -> shows(list(a, 0), 1));
		p.carpool("厦门站", "泉州站");
		Ui.drag((View) list(a, 0).getParent(), 100, 20, 100, 400);
		TestServer.waitFor(() -> shows(list(a, 0), 2) && "厦门站".equals(row(list(a, 0), 0, R.id.start_address)));
	}

	@Test
	public void swipingDeletesACancelledOrderHereAndOnTheServer() {
		Passenger p = new Passenger("13900000003");
		String id = p.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 20, id);
		MyOrderActivity a = open();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> shows(all, 1));
		View row = all.getChildAt(1);
		Ui.drag(all, 300, row.getTop() + 20, 40, row.getTop() + 20);
		Ui.find(row, "删除").performClick();
		Ui.click(ShadowDialog.getLatestDialog(), "删除");
		TestServer.waitFor(() -> shows(all, 0));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(p.orders().isEmpty());
		assertTrue(new MyOrderDB().onReadDB(10).isEmpty());
	}

	@Test
	public void theWaitDialogCancelsOrKeepsWaiting() {
		Passenger p = new Passenger("13900000004");
		p.server.dispatchMillis = 60000; // no driver yet, so nothing is pushed while the list loads
		String keep = p.carpool("厦门软件园二期", "泉州开元寺");
		String cancel = p.carpool("厦门站", "泉州站");
		p.server.dispatchMillis = 100;
		MyOrderActivity a = open();
		TestServer.waitFor(() -> shows(list(a, 0), 2));
		p.listen();
		List<ObserverListener.DATA_TYPE> answered = p.answers();
		p.server.push(p.uid, 25, keep);
		TestServer.waitFor(() -> waitDialog() != null);
		Ui.click(waitDialog(), "继续等待");
		TestServer.waitFor(() -> answered.contains(ObserverListener.DATA_TYPE.WAIT));
		p.server.push(p.uid, 25, cancel);
		TestServer.waitFor(() -> waitDialog() != null);
		Ui.click(waitDialog(), "取消订单");
		TestServer.waitFor(() -> p.status(cancel) == 20);
		assertTrue(p.status(keep) < 10);
		p.server.push(p.uid, 20, keep);
	}

	/** The wait-timeout dialog showing, or null. */
	static Dialog waitDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MySnTimeOutDialog && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void aCancelledOrderOpensWithItsReason() {
		Passenger p = new Passenger("13900000005");
		String id = p.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 20, id);
		MyOrderActivity a = open();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> shows(all, 1));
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
		String id = p.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 20, id);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		MyOrderActivity a = open();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> shows(all, 1));
		all.getChildAt(1).findViewById(R.id.ring_up).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main.restart().newIntent(next).resume();
		View screen = main.get().getWindow().getDecorView();
		TestServer.waitFor(() -> Ui.shown(screen, R.id.tv_end_address) != null
				&& Ui.shown(screen, R.id.tv_end_address).getText().toString().startsWith("泉州开元寺"));
		assertTrue(Ui.shown(screen, R.id.tv_start_address).getText().toString().startsWith("厦门软件园二期"));
		assertTrue(Ui.shown(screen, R.id.lable_pc) != null);
	}

	@Test
	public void scrollingToTheEndLoadsOlderOrders() {
		Passenger p = new Passenger("13900000007");
		for (int i = 0; i < 12; i++) {
			p.server.push(p.uid, 20, p.carpool("厦门站", "泉州" + i));
		}
		MyOrderActivity a = open();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> shows(all, 10));
		for (int i = 0; i < 6; i++) {
			Ui.drag(all, 100, 350, 100, 30);
		}
		TestServer.waitFor(() -> all.getAdapter().getCount() == 14);
		assertEquals("泉州0", ((MyOrderList) all.getAdapter().getItem(12)).getLocations().getEnd().getAddress());
	}

	@Test
	public void anOngoingOrderIsNotDeleted() {
		Passenger p = new Passenger("13900000008");
		String id = p.carpool("厦门软件园二期", "泉州开元寺");
		MyOrderActivity a = open();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> shows(all, 1));
		View row = all.getChildAt(1);
		Ui.drag(all, 300, row.getTop() + 20, 40, row.getTop() + 20);
		Ui.find(row, "删除").performClick();
		Ui.click(ShadowDialog.getLatestDialog(), "删除");
		assertEquals("进行中的订单不能删除", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(all, 1));
		assertTrue(p.order(id) != null);
	}
}
