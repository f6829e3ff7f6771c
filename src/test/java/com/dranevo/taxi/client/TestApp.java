package com.dranevo.taxi.client;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.passanger.OrderSubmitBuild;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.dranevo.api.sdk.net.passeger.conn.LoginNet;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet_Unfini;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Main.MainPresenter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.DB.Util.DBHelper;
import com.dranevo.taxi.client.Util.ClickFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import taxiserver.TaxiServer;

/** Test helper shared by the app's tests: a user logged in on the stand-in server, its orders, fresh static state, started services, views. */
public final class TestApp {
	private TestApp() {
	}

	/**
	 * Gives a test the static state of a new process: no Publisher observers, the local tables reopened, a new
	 * MainAttribute, the main screen's first panel, no push channel, and clicks let through (ButterKnife's debouncer is re-enabled by a post to the
	 * main looper that a finished test never runs; ClickFilter remembers the last click).
	 */
	public static void reset() {
		Publisher.getInstance().clear();
		DBHelper.mInstance = null;
		ReflectionHelpers.setStaticField(MainAttribute.class, "main", null);
		MainPresenter.viewId = 1;
		SDK.GetSDK().mClient.disconnect(null);
		ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		ReflectionHelpers.setStaticField(ClickFilter.class, "lastTime", 0L);
	}

	/** Creates and starts each service that the app asked for so far, as the system would. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws Exception {
		Intent i;
		while ((i = shadowOf(MyApplication.getInstance()).getNextStartedService()) != null) {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
			Robolectric.buildService(c, i).create().startCommand(0, 1);
		}
	}

	/** Logs phone in on the stand-in server (code, then login) and keeps uid and token as LoginActivity does. */
	public static Login logIn(String phone) {
		TaxiServer server = TestServer.get();
		MyApplication app = MyApplication.getInstance();
		new CodeNet(app, "{\"phone\":\"" + phone + "\"}");
		Login login = (Login) new LoginNet(app, "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\"}").getData();
		app.setUid(login.uid);
		app.setToken(login.access_token);
		Token token = new Token(app);
		token.uid = login.uid;
		token.access_token = login.access_token;
		SharedPreEncryptUtil.putStringEncryptValue(app, SharedPreEncryptUtil.TokenAndUid, token);
		return login;
	}

	/** Submits for the logged-in user a carpool (order_type 0) from Xiamen to Quanzhou; answers its order id. */
	public static String carpool(String from, String to) {
		MyApplication app = MyApplication.getInstance();
		OrderSubmitBuild o = new OrderSubmitBuild(app);
		o.uid = app.getUid();
		o.access_token = app.getToken();
		o.order_type = 0;
		o.appoint_time = "2030-01-01 10:00:00";
		Elements e = new Elements();
		e.count = 1;
		e.start = new Start();
		e.start.address = from;
		e.start.location = new Location(118.187474, 24.489894);
		e.end = new End();
		e.end.address = to;
		e.end.location = new Location(118.59352, 24.91532);
		o.elements = Collections.singletonList(e);
		OrderSubmitNet net = new OrderSubmitNet(app, new JsonBuild().setModel(o).getJson());
		assertTrue(net.getString(), net.getSuccess());
		return ((OrderId) net.getData()).getOrderIdList().get(0);
	}

	/** The logged-in user's orders on the server, newest first (only the unfinished ones when asked). */
	public static List<MyOrderList> orders(boolean unfinished) {
		MyApplication app = MyApplication.getInstance();
		String user = "{\"uid\":\"" + app.getUid() + "\",\"access_token\":\"" + app.getToken() + "\",\"count\":100}";
		return ((MyOrders) (unfinished ? new MyOrderNet_Unfini(app, user) : new MyOrderNet(app, user)).getData()).getList();
	}

	/** An order as the server lists it, or null. */
	public static MyOrderList order(String id) {
		for (MyOrderList o : orders(false)) {
			if (o.order_id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The status of an order on the server, -1 when it lists none. */
	public static int status(String id) {
		MyOrderList o = order(id);
		return o == null ? -1 : o.order_status;
	}

	/** The showing dialog of that type, the latest first, or null. */
	public static Dialog showing(Class<? extends Dialog> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The shown view that shows exactly text in the showing dialog of that type, or null. */
	public static TextView inDialog(Class<? extends Dialog> type, String text) {
		Dialog d = showing(type);
		return d == null ? null : withText(d.getWindow().getDecorView(), text);
	}

	/** The first shown view under root that shows exactly text, or null. */
	public static TextView withText(View root, String text) {
		for (TextView v : all(root, TextView.class)) {
			if (v.isShown() && text.equals(v.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/** The shown views under root with that id. */
	public static List<View> shown(View root, int id) {
		List<View> out = new ArrayList<View>();
		for (View v : all(root, View.class)) {
			if (v.getId() == id && v.isShown()) {
				out.add(v);
			}
		}
		return out;
	}

	/** The text of the first shown view under root with that id, "" when none shows. */
	public static String text(View root, int id) {
		List<View> v = shown(root, id);
		return v.isEmpty() ? "" : ((TextView) v.get(0)).getText().toString();
	}

	/** Every view of a type under root, root first. */
	public static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}
}
