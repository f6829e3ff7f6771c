package com.dranevo.taxi.client.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Order.OrderCancelReason;
import com.dranevo.taxi.client.widget.Dailog.MySnTimeOutDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	static ListView list(MyOrderActivity a, int page) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager);
		return (ListView) pager.getChildAt(page).findViewById(R.id.MyListView);
	}

	static String row(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void submittedOrdersShowOnBothPages() {
		Passenger p = new Passenger("13900000001");
		p.carpool("厦门软件园二期", "泉州开元寺");
		p.carpool("厦门站", "泉州站");
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		TestServer.waitFor(() -> list(a, 0).getAdapter().getCount() == 4);
		assertEquals("厦门站", row(list(a, 0), 0, R.id.start_address));
		a.findViewById(R.id.tv_allorder).performClick();
		TestServer.waitFor(() -> list(a, 1).getAdapter().getCount() == 4);
		for (int k = 0; k < 2; k++) assertEquals(list(a, k), list(a, k).getChildAt(0).getParent());
		assertEquals("泉州开元寺", row(list(a, 1), 1, R.id.end_address));
	}

	@Test
	public void pullingRefreshesTheList() {
		Passenger p = new Passenger("13900000002");
		p.carpool("厦门软件园二期", "泉州开元寺");
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		TestServer.waitFor(() -> list(a, 0).getAdapter().getCount() == 3);
		p.carpool("厦门站", "泉州站");
		Ui.drag((View) list(a, 0).getParent(), 100, 20, 100, 400);
		TestServer.waitFor(() -> list(a, 0).getAdapter().getCount() == 4);
		assertEquals("厦门站", row(list(a, 0), 0, R.id.start_address));
	}

	@Test
	public void swipingDeletesACancelledOrderHereAndOnTheServer() {
		Passenger p = new Passenger("13900000003");
		String id = p.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 20, id);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> all.getAdapter().getCount() == 3 && all.getChildCount() == 3);
		View row = all.getChildAt(1);
		Ui.drag(all, 300, row.getTop() + 20, 40, row.getTop() + 20);
		Ui.find(row, "删除").performClick();
		Ui.click(ShadowDialog.getLatestDialog(), "删除");
		TestServer.waitFor(() -> all.getAdapter().getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(p.orders().isEmpty());
		assertTrue(new MyOrderDB().onReadDB(10).isEmpty());
	}

	@Test
	public void theWaitDialogCancelsOrKeepsWaiting() {
		Passenger p = new Passenger("13900000004");
		p.server.dispatchMillis = 60000;
		String keep = p.carpool("厦门软件园二期", "泉州开元寺");
		p.server.dispatchMillis = 100;
		String cancel = p.carpool("厦门站", "泉州站");
		p.listen();
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		TestServer.waitFor(() -> list(a, 0).getAdapter().getCount() == 4);
		p.server.push(p.uid, 25, keep);
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MySnTimeOutDialog);
		Ui.click(ShadowDialog.getLatestDialog(), "继续等待");
		TestServer.waitFor(() -> p.status(keep) == 2);
		p.server.push(p.uid, 25, cancel);
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MySnTimeOutDialog && ShadowDialog.getLatestDialog().isShowing());
		Ui.click(ShadowDialog.getLatestDialog(), "取消订单");
		TestServer.waitFor(() -> p.status(cancel) == 20);
	}

	@Test
	public void aCancelledOrderOpensWithItsReason() {
		Passenger p = new Passenger("13900000005");
		String id = p.carpool("厦门软件园二期", "泉州开元寺");
		p.server.push(p.uid, 20, id);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> all.getChildCount() == 3);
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
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		a.findViewById(R.id.tv_allorder).performClick();
		ListView all = list(a, 1);
		TestServer.waitFor(() -> all.getChildCount() == 3);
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
}
