package com.dranevo.taxi.client.form;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.model.passanger.Return.UsableSale;
import com.dranevo.api.sdk.net.passeger.conn.PriceNet;
import com.dranevo.api.sdk.net.passeger.conn.UsableSaleNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Address.EditAddressActivity;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Util.DateFormat;
import com.example.loadview.LoadingDialog;
import com.example.mydatepicker.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import taxiserver.TaxiServer;

/** Test helper of the main screen's form: a logged-in user, the screen, its visible views, picking addresses. */
final class Form {
	static final double[] ZHANGZHOU = { 24.51183, 117.63052 };
	final TaxiServer server = TestServer.get();
	final String uid;
	ActivityController<MainActivity> controller;
	MainActivity main;

	/**
	 * Logs phone in (TestApp.logIn, on fresh static state) and keeps its number as LoginActivity does, with a fresh form and a saved address, on a
	 * device that keeps China's time, as the platform does (its times carry no zone).
	 */
	Form(String phone) throws Exception {
		TestApp.reset();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		uid = TestApp.logIn(phone).uid;
		MyApplication app = MyApplication.getInstance();
		SharedPreUtil.putStringValue(app, SharedPreEncryptUtil.phone, phone);
		app.user_phone = phone;
		MainAttribute.getInstance().setTel(phone); // as MyApplication.onCreate does for a stored login
		new AddressDB().onWrite("厦门站", "厦门市", "厦禾路900号", 118.12251, 24.470213, "0");
		new AddressDB().onWrite("漳州站", "漳州市", "芗城区", ZHANGZHOU[1], ZHANGZHOU[0], "0");
	}

	/** Makes the screen open on the in-city panel, as it does after an in-city order (order type 3 remembered). */
	Form inCity() {
		SharedPreUtil.putStringValue(MyApplication.getInstance(), SharedPreEncryptUtil.order_type, "3");
		return this;
	}

	/** Opens the main screen and waits until the located start fills the form. */
	MainActivity open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		TestServer.waitFor(() -> text(R.id.tv_start_address).length() > 0);
		return main;
	}

	/** The carpool fare (fen) the server quotes from the device's place to Zhangzhou station at time (null: now, as the device tells it). */
	long fare(String time) {
		time = time == null ? DateFormat.onDateAdd_ss(Value.now_time) : time;
		String trip = "{\"uid\":\"" + uid + "\",\"access_token\":\"" + MyApplication.getInstance().getToken()
				+ "\",\"order_type\":0,\"car_class_id\":\"allcarclass\"," + "\"appoint_time\":\"" + time + "\","
				+ "\"elements\":[{\"count\":1,\"start\":{\"location\":{\"lat\":24.489894,\"lng\":118.187474}},"
				+ "\"end\":{\"location\":{\"lat\":" + ZHANGZHOU[0] + ",\"lng\":" + ZHANGZHOU[1] + "}}}]}";
		return ((Price) new PriceNet(null, trip).getData()).getPrice();
	}

	/** The sale (fen) the server grants on an order of that price. */
	long sale(long price) {
		return (long) ((UsableSale) new UsableSaleNet(null, "{\"price\":" + price + "}").getData()).price_detail.sale_amount;
	}

	/** Waits for a showing dialog of that type; answers it. */
	static Dialog dialog(Class<? extends Dialog> type) {
		TestServer.waitFor(() -> TestApp.showing(type) != null);
		return TestApp.showing(type);
	}

	/** The visible views of a dialog that show text. */
	static List<TextView> texts(Dialog d) {
		List<TextView> shown = new ArrayList<TextView>();
		for (TextView v : TestApp.all(d.getWindow().getDecorView(), TextView.class)) {
			if (v.isShown()) {
				shown.add(v);
			}
		}
		return shown;
	}

	/** The texts of views, as "[a, b]". */
	static String words(List<TextView> views) {
		List<String> words = new ArrayList<String>();
		for (TextView v : views) {
			words.add(v.getText().toString());
		}
		return words.toString();
	}

	/** Opens the main screen, picks Zhangzhou station as the end and waits for the fare (submit enabled). */
	MainActivity quote() {
		return quote("漳州站");
	}

	/** Opens the main screen, picks the saved end and waits for the fare (submit enabled). */
	MainActivity quote(String end) {
		open();
		pickEnd(end);
		settle();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// forget the address screen started on the way
		}
		return main;
	}

	/** Waits until a quote is done: submit enabled, no loading dialog, the coupon shown (half a second later). */
	void settle() {
		TestServer.waitFor(() -> shown(R.id.confirm) != null && shown(R.id.confirm).isEnabled() && TestApp.showing(LoadingDialog.class) == null);
		idle(700);
	}

	/** Taps the time and confirms the picker at these wheel items (day, hour = item - 1, minute = 10 * (item - 1)). */
	void pickTime(int day, int hour, int minute) {
		click(R.id.layout_time);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		List<WheelView> wheels = TestApp.all(pop.getContentView(), WheelView.class);
		wheels.get(0).setCurrentItem(day);
		wheels.get(1).setCurrentItem(hour);
		wheels.get(2).setCurrentItem(minute);
		TestApp.all(pop.getContentView(), Button.class).get(1).performClick();
	}

	/** "yyyy-MM-dd" of the picker's day item (1 = today). */
	String dayOfPicker(int item) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, item - 1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** Taps the end address and picks a saved address in EditAddressActivity; main gets its result. */
	void pickEnd(String name) {
		click(R.id.layout_end_address);
		Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
		controller.pause().stop();
		Activity edit = Robolectric.buildActivity(EditAddressActivity.class, next).setup().get();
		ListView history = (ListView) edit.findViewById(R.id.listview_history);
		int i = 0;
		while (!name.equals(((Map<?, ?>) history.getAdapter().getItem(i)).get("address_name"))) {
			i++;
		}
		history.performItemClick(history.getAdapter().getView(i, null, history), i, i);
		returnTo(next, edit);
	}

	/** Delivers the result of a screen main started, as Android does on coming back. */
	void returnTo(Intent request, Activity from) {
		shadowOf(main).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		controller.restart().resume();
	}

	void click(int id) {
		View v = shown(id);
		if (v == null) {
			throw new AssertionError("no visible view " + main.getResources().getResourceEntryName(id));
		}
		v.performClick();
	}

	/** The first visible view with that id, or null. */
	View shown(int id) {
		List<View> v = TestApp.shown(main.getWindow().getDecorView(), id);
		return v.isEmpty() ? null : v.get(0);
	}

	String text(int id) {
		return TestApp.text(main.getWindow().getDecorView(), id);
	}

	/** Waits until the visible view id shows text; fails showing what it shows instead. */
	void waitText(int id, String text) {
		try {
			TestServer.waitFor(() -> shown(id) != null && text.equals(text(id)));
		} catch (AssertionError e) {
			org.junit.Assert.assertEquals(text, text(id));
		}
	}

	/** Runs the main looper for ms of real time (for work that shows nothing new to wait for). */
	static void idle(long ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
