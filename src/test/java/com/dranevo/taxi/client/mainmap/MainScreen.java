package com.dranevo.taxi.client.mainmap;

import static org.robolectric.Shadows.shadowOf;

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
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Test helper for the main-screen tests: a fresh start as after the splash, touches, waiting. */
final class MainScreen {
	static ActivityController<MainActivity> controller;
	private static final String TEL_KF = Value.TEL_KF, TEL_TSX = Value.TEL_TSX;

	private MainScreen() {
	}

	/**
	 * Opens the main screen as the splash does, on fresh static state (TestApp.reset), the device at lat,lng (null: the
	 * stand-in's default place), with the line list of an earlier start in the cache, so it is in before the first fix.
	 */
	static MainActivity open(String latLng) {
		TestServer.get();
		if (latLng == null) {
			System.clearProperty("stub.location");
		} else {
			System.setProperty("stub.location", latLng);
		}
		// an earlier start has left the line list in the app's cache
		ActivityController<MainActivity> earlier = Robolectric.buildActivity(MainActivity.class).create();
		TestServer.waitFor(() -> !new LineDB().readAllDB(true).isEmpty());
		earlier.destroy();
		TestApp.reset();
		MyApplication.getInstance().isFirstClient2 = true;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Closes the screen opened last, so that it hears no more of the shared Publisher, and puts back the device's place and the hotline. */
	static void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
		System.clearProperty("stub.location");
		Value.TEL_KF = TEL_KF;
		Value.TEL_TSX = TEL_TSX;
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

	static Object get(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}
}
