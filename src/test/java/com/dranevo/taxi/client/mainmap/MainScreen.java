package com.dranevo.taxi.client.mainmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.dranevo.api.sdk.net.passeger.conn.LoginNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper for the main-screen tests: a fresh start as after the splash, sign-in, touches, waiting. */
final class MainScreen {
	static ActivityController<MainActivity> controller;
	private static final String TEL_KF = Value.TEL_KF, TEL_TSX = Value.TEL_TSX;

	private MainScreen() {
	}

	/**
	 * Opens the main screen as the splash does, the device at lat,lng (null: the stand-in's default place); as after
	 * the splash, the line list is in before the screen takes its first fix.
	 */
	static MainActivity open(String latLng) {
		TestServer.get();
		if (latLng == null) {
			System.clearProperty("stub.location");
		} else {
			System.setProperty("stub.location", latLng);
		}
		try {
			Field main = MainAttribute.class.getDeclaredField("main");
			main.setAccessible(true);
			main.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		MyApplication.getInstance().isFirstClient2 = true;
		controller = Robolectric.buildActivity(MainActivity.class).create();
		TestServer.waitFor(() -> !new LineDB().readAllDB(true).isEmpty());
		controller.start().postCreate(null).resume().visible();
		return controller.get();
	}

	/** Closes the screen opened last, so that it hears no more of the shared Publisher, and puts back the device's place and the hotline. */
	static void close() {
		// ButterKnife's click filter stays shut for every later screen until its re-opening post has run
		idle(100);
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
		System.clearProperty("stub.location");
		Value.TEL_KF = TEL_KF;
		Value.TEL_TSX = TEL_TSX;
	}

	/** Signs in through the server and keeps the token as LoginActivity does. */
	static void login(String phone) {
		MyApplication app = MyApplication.getInstance();
		TestServer.get();
		new CodeNet(app, "{\"phone\":\"" + phone + "\"}");
		LoginNet net = new LoginNet(app, "{\"phone\":\"" + phone + "\",\"code\":\"" + TestServer.get().lastCode(phone) + "\"}");
		Login login = (Login) net.getData();
		app.setUid(login.uid);
		app.setToken(login.access_token);
		Token token = new Token(app);
		token.uid = login.uid;
		token.access_token = login.access_token;
		SharedPreEncryptUtil.putStringEncryptValue(app, SharedPreEncryptUtil.TokenAndUid, token);
	}

	/** Books a carpool seat from the default place to Zhangzhou for the signed-in user; returns the order id. */
	static String carpool() {
		MyApplication app = MyApplication.getInstance();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		OrderSubmitNet net = new OrderSubmitNet(app, "{\"uid\":\"" + app.getUid() + "\",\"access_token\":\"" + app.getToken()
				+ "\",\"order_type\":0,\"line_id\":\"2006\",\"time\":\"" + now + "\",\"appoint_time\":\"" + now
				+ "\",\"elements\":[{\"count\":1,\"start\":{\"address\":\"厦门市 思明区观日路\",\"location\":{\"lat\":24.489894,\"lng\":118.187474}},"
				+ "\"end\":{\"address\":\"漳州市 芗城区\",\"location\":{\"lat\":24.51932,\"lng\":117.65983}}}]}");
		return ((OrderId) net.getData()).getOrderIdList().get(0);
	}

	/** A finger drag on the view from its centre by dx, dy, in ten moves. */
	static void drag(View v, float dx, float dy) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** A finger tap on the view at x, y. */
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Lets the screen run for ms of its clock. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** Where the stand-in map draws a point now. */
	static PointF onScreen(MapView map, LatLng point) {
		try {
			Method status = BaiduMap.class.getDeclaredMethod("status");
			status.setAccessible(true);
			Method toScreen = MapView.class.getDeclaredMethod("toScreen", LatLng.class, MapStatus.class);
			toScreen.setAccessible(true);
			return (PointF) toScreen.invoke(map, point, status.invoke(map.getMap()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The image a marker is drawn with. */
	static Bitmap icon(Marker marker) {
		return ((BitmapDescriptor) get(marker, "mIcon")).getBitmap();
	}

	/** Whether a text view in the dialog shows text. */
	static boolean shows(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
