/*
 * Drives the main screen's map through MainScreen helpers and waits on the answers that arrive
 * asynchronously. A test opens the screen at a default or given location and may switch the mode
 * bar to in-city. It then taps, drags or idles the map and reads fields by name. Cases cover
 * setting the start, nearby drivers, recommended pick-up points, the city's service type, profile,
 * coupons and campaigns, the ongoing-order banner with its notifications, phone ordering and a
 * guest's view. The fixed screen size makes the pixel drags and taps land where the tests expect.
 * Each test closes the screen afterwards so the next opens a fresh one.
 */
package com.dranevo.taxi.client.mainmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.taxi.client.Activity.Main.IMainContract;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderTask;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.Dailog.MyActivityDetailsDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The main screen's map jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
@SuppressWarnings("unchecked")
public class MainMapTest {

	/**
	 * Runs after every test, including those that fail midway.
	 */
	@After
	public void close() {
		MainScreen.close();
	}

	/** Taps the in-city (SN) mode on the mode bar. */
	private static void inCity(MainActivity a) {
		// Taps 10 px from the bar's left edge at half its height, where the first item, the
		// in-city mode, lies.
		MainScreen.tap(a.gbSlideBar, 10, a.gbSlideBar.getHeight() / 2f);
	}

	private static String text(Object view) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) view).getText().toString();
	}

	@Test
	public void locatesMeAndSetsTheStartByDraggingTheMapAndAStartDraggedOutOfMyCityIsClearedAndShowsNoDrivers() {
		MyApplication app = MyApplication.getInstance();
		// A stale launch-page value, which the screen must clear to an empty string.
		SharedPreUtil.putStringValue(app, SharedPreEncryptUtil.launch_page, "http://127.0.0.1/old.png");
		// Null opens the screen at its default location.
		final MainActivity a = MainScreen.open(null);
		inCity(a);
		// The field stays null until the in-city panel exists, so the null check comes before
		// reading its text.
		TestServer.waitFor(() -> MainScreen.get(a, "tv_sn_start_address") != null
				&& text(MainScreen.get(a, "tv_sn_start_address")).equals("厦门市 思明区观日路"));
		// The hotline is filled by an asynchronous answer, and only then shown in the menu.
		TestServer.waitFor(() -> "05922663366".equals(Value.TEL_KF));
		assertEquals("05922663366", text(a.findViewById(R.id.tv_kftel)));
		assertEquals("", SharedPreUtil.getStringValue(app, SharedPreEncryptUtil.launch_page, null));

		// drag the map west-south-west onto Xiamen station (zoom 18: 186413 px a degree of longitude)
		MainScreen.idle(2500);
		// At the stated scale, 12110 px is 12110 / 186413, about 0.065 degrees of longitude.
		MainScreen.drag(a.findViewById(R.id.bmapView), 12110, -4032);
		TestServer.waitFor(() -> text(MainScreen.get(a, "tv_sn_start_address")).equals("厦门市 思明区厦禾路900号"));
		// "locate me" brings the map and the start back to where I am
		MainScreen.idle(1000);
		((View) MainScreen.get(a, "sn_iv_locate")).performClick();
		TestServer.waitFor(() -> text(MainScreen.get(a, "tv_sn_start_address")).equals("厦门市 思明区观日路"));

		// a start dragged out of my city is cleared and shows no drivers
		MainScreen.idle(2500);
		// onto Zhangzhou's old town, 53 km west
		MainScreen.drag(a.findViewById(R.id.bmapView), 98360, 6028);
		final TextView anchor = (TextView) a.findViewById(R.id.tv_myposition);
		TestServer.waitFor(() -> anchor.getText().toString().equals(a.getString(R.string.remove_position)));
		// Leaving the city clears the start's name along with the driver count.
		assertEquals("", MainAttribute.getInstance().getStartName(true));
		assertEquals(View.GONE, a.findViewById(R.id.layout_nearcount).getVisibility());
		assertTrue(a.mPresenter.getAnchorIsYichu());
	}

	@Test
	public void showsTheDriversNearMeInTheCityAndRefreshesThem() {
		// in central Chengdu; drivers busy with other tests' orders are not shown
		final MainActivity a = MainScreen.open("30.66332,104.07229");
		inCity(a);
		final TextView count = (TextView) a.findViewById(R.id.tv_nearcount);
		// The live list the activity fills, so the wait below sees markers as they are added.
		final List<Marker> shown = (List<Marker>) MainScreen.get(a, "list_near_marker");
		TestServer.waitFor(() -> count.getText().length() > 0 && !shown.isEmpty());
		assertEquals(String.valueOf(shown.size()), count.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_nearcount).getVisibility());
		// Copied, because the activity may clear or replace its own list on the next refresh.
		List<Marker> cars = new ArrayList<Marker>(shown);

		// five seconds later they are asked for again and drawn anew
		count.setText("");
		// Moves the clock five seconds, the interval after which the drivers are asked for again.
		MainScreen.idle(5000);
		TestServer.waitFor(() -> count.getText().length() > 0);
		// Read again by name, since the field may now hold a new list.
		List<Marker> again = (List<Marker>) MainScreen.get(a, "list_near_marker");
		assertEquals(cars.size(), again.size());
		// A different first marker object shows the drivers were drawn anew, not kept.
		assertNotSame(cars.get(0), again.get(0));
	}

	@Test
	public void recommendsPickUpPointsInIntercityModeAndTakesATappedOne() {
		final MainActivity a = MainScreen.open(null);
		// The screen opens in intercity mode unless in-city is tapped.
		assertTrue(a.mPresenter.isCJ());
		final List<Marker> points = (List<Marker>) MainScreen.get(a, "list_tuijian_marker");
		TestServer.waitFor(() -> points.size() == 6);
		assertEquals("厦门软件园二期", points.get(0).getTitle());
		assertEquals("观日路公交站", points.get(1).getTitle());
		Bitmap icon = MainScreen.icon(points.get(1));
		// The icon needs a real size, because the tap below is offset by half its height.
		assertTrue(icon.getWidth() > 1 && icon.getHeight() > 1);

		MainScreen.idle(2500);
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		PointF p = MainScreen.onScreen(map, points.get(1).getPosition());
		// Taps half the icon's height above the marker's position, so the tap lands inside the
		// drawn icon.
		MainScreen.tap(map, p.x, p.y - icon.getHeight() / 2f);
		TestServer.waitFor(() -> text(MainScreen.get(a, "tv_cj_start_address")).equals("厦门市 观日路公交站"));
		// Latitude is compared within 1e-6 degrees.
		assertEquals(24.489120, MainAttribute.getInstance().getStartLatitude(), 1e-6);
	}

	@Test
	public void theLineListTellsWhetherACityOrdersInTheAppByPhoneOrNotAtAll() {
		// Chengdu: opened in the app
		MainActivity a = openInCity("30.66332,104.07229");
		// In a city served in the app, neither the phone panel nor the no-service panel is ever
		// created.
		assertEquals(IMainContract.ViewMain.CITYTYPE.APP, a.Citytype);
		assertEquals(null, a.layout_tel);
		assertEquals(null, a.layout_no_incity);
		// Reads the stored line list and checks the in-city type of the first destination listed
		// from this city.
		List<Cities> sn = new LineDB().readAllDB(true);
		assertEquals("2", cityTo(sn, "泉州").getIncity_type());
		// Closed before reopening at another location, so each city starts from a fresh screen.
		MainScreen.close();

		// Quanzhou: phone orders only, the phone panel with its waves
		a = openInCity("24.91532,118.59352");
		assertEquals(IMainContract.ViewMain.CITYTYPE.TEL, a.Citytype);
		assertEquals(View.VISIBLE, a.layout_tel.getVisibility());
		assertEquals("05952663366", a.tv_city_tel.getText().toString());
		// Reads the wave view's running field directly, as the waves have no visible state.
		assertEquals(true, MainScreen.get(a.findViewById(R.id.wave_view), "running"));
		MainScreen.close();

		// Zhangzhou: intercity lines only, no in-city service
		a = openInCity("24.51932,117.65983");
		assertEquals(IMainContract.ViewMain.CITYTYPE.NOCITY, a.Citytype);
		assertEquals(View.VISIBLE, a.layout_no_incity.getVisibility());
	}

	@Test
	public void showsMyProfileInTheMenu() {
		TestApp.logIn("13911110005");
		final MainActivity a = MainScreen.open(null);
		final TextView phone = (TextView) a.findViewById(R.id.tv_phone);
		// The menu shows the phone number masked in its middle digits.
		TestServer.waitFor(() -> phone.getText().toString().equals("139****0005"));
		assertEquals(a.getString(R.string.passenger), text(a.findViewById(R.id.tv_name)));
		assertEquals("13911110005", MainAttribute.getInstance().getTel());
	}

	@Test
	public void showsMyCouponsAndTheCityCampaign() {
		TestApp.logIn("13911110006");
		final MainActivity a = MainScreen.open(null);
		final TextView coupons = (TextView) a.findViewById(R.id.tv_coupon_count);
		TestServer.waitFor(() -> coupons.getVisibility() == View.VISIBLE);
		// The coupon count only becomes visible once the signed-in user's coupons have been
		// answered.
		assertEquals("26元", coupons.getText().toString());

		// the first campaign of the day shows by itself; the title-bar icon shows it again
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyActivityDetailsDialog);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(TestApp.withText(shown.getWindow().getDecorView(), "厦门城际拼车周末9折") != null);
		shown.dismiss();
		View icon = a.findViewById(R.id.iv_right_sub);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		// The icon opens a new dialog, showing the other campaign text.
		assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(TestApp.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新用户首单立减5元") != null);
		ShadowDialog.getLatestDialog().dismiss();
		// Counts every dialog shown so far, to prove that reopening shows none.
		final int shownBefore = ShadowDialog.getShownDialogs().size();

		// opened again within the campaign's interval (a day): the icon, but no dialog by itself
		MainScreen.close();
		final MainActivity b = MainScreen.open(null);
		TestServer.waitFor(() -> b.findViewById(R.id.iv_right_sub).getVisibility() == View.VISIBLE);
		// Gives a dialog time to appear by itself before counting again.
		MainScreen.idle(500);
		assertEquals(shownBefore, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void bannerOfMyOngoingOrdersAndAnOrderOpenedFromANotification() throws Exception {
		TestApp.logIn("13911110007");
		// The first order's id is kept to pick out its notification later.
		String first = TestApp.carpool("厦门软件园二期", "泉州开元寺");
		final MainActivity a = MainScreen.open(null);
		final View banner = a.findViewById(R.id.layout_prompt);
		final TextView prompt = (TextView) a.findViewById(R.id.tv_prompt);
		TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.prompt_ordering, 1), prompt.getText().toString());
		assertEquals(1, new MyOrderingDB().onReadDB_ing(MyOrderActivity.num_ing, false).size());
		prompt.performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(StartServiceActivity.class.getName(), started.getComponent().getClassName());
		// With a single ongoing order the banner opens its service screen with type 0.
		assertEquals(0, started.getIntExtra("type", -1));
		MainScreen.idle(100);
		// Closing the banner hides it until the screen refreshes.
		a.findViewById(R.id.iv_prompt_exit).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		// a second order: back on the screen the banner counts two and opens my orders
		TestApp.carpool("厦门软件园二期", "泉州开元寺");
		// Pausing and resuming makes the screen count the ongoing orders again.
		MainScreen.controller.pause().resume();
		TestServer.waitFor(() -> prompt.getText().toString().equals(a.getString(R.string.prompt_ordering, 2)));
		MainScreen.idle(100);
		prompt.performClick();
		started = shadowOf(a).getNextStartedActivity();
		// With two ongoing orders the banner opens the order list instead.
		assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());

		// the order list kept on the phone, as a screen refreshes it, and the push channel's notification
		// for each order's dispatch: tapping the first order's opens its service screen
		MyOrderTask.getInstance(a);
		ShadowNotificationManager notes = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
		TestApp.runStartedServices();
		// One dispatch notification per order, and the first order stored on the phone.
		TestServer.waitFor(() -> notes.size() == 2 && new MyOrderDB().onReadDB(first) != null);
		Intent note = null;
		for (Notification n : notes.getAllNotifications()) {
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			// Keeps the notification whose saved intent names the first order. A null note means
			// none did.
			note = first.equals(i.getStringExtra("extra_notification_orderid")) ? i : note;
		}
		// Delivered to the running screen as a new intent, not as a fresh start.
		MainScreen.controller.newIntent(note);
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		started = shadowOf(a).getNextStartedActivity();
		assertEquals(StartServiceActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(first, started.getStringExtra("order_id"));
		// back on the intercity form, the start moves to the nearest recommended stop
		TestServer.waitFor(() -> text(MainScreen.get(a, "tv_cj_start_address")).equals("厦门市 厦门软件园二期"));
	}

	@Test
	public void ordersByPhoneCallsTheHotlineAndLeavesOnTheSecondBack() {
		MainActivity a = openInCity("24.91532,118.59352");
		TestServer.waitFor(() -> "05952663366".equals(Value.TEL_KF));
		assertEquals(IMainContract.ViewMain.CITYTYPE.TEL, a.Citytype);
		a.iv_tel.performClick();
		assertDial(a, "tel:05952663366");
		MainScreen.idle(100);
		a.findViewById(R.id.tv_kftel).performClick();
		assertDial(a, "tel:" + Value.TEL_KF);

		// The same event is sent twice: the first shows the exit toast and the second finishes the
		// screen.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		assertEquals(a.getString(R.string.agin_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(back);
		assertTrue(a.isFinishing());
	}

	private static void assertDial(Activity a, String uri) {
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(uri, dial.getDataString());
	}

	@Test
	public void aGuestGetsNoCouponsOrOrderBannerAndSignsInForTheMenu() {
		final MainActivity a = MainScreen.open(null);
		// the campaign comes to guests too; the rest has answered by then
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyActivityDetailsDialog);
		// Gives the other requests time to answer before checking that they changed nothing.
		MainScreen.idle(3000);
		assertTrue(a.findViewById(R.id.tv_coupon_count).getVisibility() != View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.layout_prompt).getVisibility());
		a.findViewById(R.id.iv_left).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the main screen in in-city mode at lat,lng and waits for the city's type and the mode's panel (200 ms). */
	private static MainActivity openInCity(String latLng) {
		final MainActivity a = MainScreen.open(latLng);
		inCity(a);
		// The city type is set only when the answer arrives.
		TestServer.waitFor(() -> a.Citytype != null);
		MainScreen.idle(500);
		return a;
	}

	private static To_Cities cityTo(List<Cities> list, String city) {
		for (Cities c : list) {
			if (c.getCn_Name().equals(city)) {
				// Takes only the first destination listed for the city. A city not in the list
				// gives null.
				return (To_Cities) c.getTo_CityList().get(0);
			}
		}
		return null;
	}
}
