/*
 * Tests how WelcomeActivity, the splash, routes: launch() builds it, waits until it has started
 * another screen and returns that intent. Tests steer it through the isFirstIn preference, the
 * network state, server config and Config.SERVER. Each case ends on MainActivity, through
 * GuideActivity on a first launch. Value.isMode is static, so setUp and tearDown put it back to 0
 * around each test.
 */
package com.dranevo.taxi.client.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.gclient.GClient;
import com.dranevo.api.sdk.Config;
import com.dranevo.api.sdk.SDK;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Guide.GuideActivity;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.login.WelcomeActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * The Robolectric application, used for preferences, system services and strings.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private TaxiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		Value.isMode = 0;
	}

	@After
	public void tearDown() {
		Value.isMode = 0;
	}

	/** Launches the splash and waits for the screen it routes to. */
	private Intent launch() {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// peek leaves the intent queued so the next line can take it; waiting with get would
		// consume it.
		TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	private static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageOpensMainAndTheNextLaunchGoesToMain() {
		Intent guide = launch();
		assertEquals(GuideActivity.class.getName(), screen(guide));

		Activity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) g.findViewById(R.id.viewpager);
		// Jumps to the last page without animation so that page is made at once.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		View start = null;
		// The pager holds more than one page, each with a btn_start, so the visible one is
		// searched; if none is visible start stays null and the click throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.btn_start);
			if (b.getVisibility() == View.VISIBLE) {
				start = b;
			}
		}
		start.performClick();
		// The default is true, so the tap must have written false; that is what lets the second
		// launch skip the guide.
		assertFalse(SharedPreUtil.getBooleanValue(app, SharedPreEncryptUtil.isFirstIn, true));
		assertEquals(MainActivity.class.getName(), screen(shadowOf(g).getNextStartedActivity()));
		assertTrue(g.isFinishing());

		// A one-element array lets the anonymous GClient hand the time back to the test.
		final long[] time = { 0 };
		SDK.GetSDK().mClient = new GClient() {
			@Override
			public void setTime(long time_stamp) {
				time[0] = time_stamp;
				super.setTime(time_stamp);
			}
		};
		assertEquals(MainActivity.class.getName(), screen(launch()));
		// the svconfig answer's server time went to the push client
		assertTrue(Math.abs(time[0] - System.currentTimeMillis() / 1000) < 60);
	}

	@Test
	public void withoutNetworkTheSplashGoesStraightToMain() {
		SharedPreUtil.putBooleanValue(app, SharedPreEncryptUtil.isFirstIn, false);
		// A null active network means no connection; the splash must still go to MainActivity and
		// toast no_network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(MainActivity.class.getName(), screen(launch()));
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheSplashAtOnceStillGoesOnToMain() {
		SharedPreUtil.putBooleanValue(app, SharedPreEncryptUtil.isFirstIn, false);
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The splash is paused, saved and stopped right after setup; the wait below shows it still
		// starts MainActivity.
		splash.pause().saveInstanceState(new Bundle()).stop();
		TestServer.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), screen(shadowOf(splash.get()).getNextStartedActivity()));
	}

	@Test
	public void anOfferedUpdateShowsTheDialogAndLaterGoesToMain() {
		SharedPreUtil.putBooleanValue(app, SharedPreEncryptUtil.isFirstIn, false);
		// The server config offers version 9.9.9 with a download URL, which the test expects to
		// bring up the update dialog.
		server.conf("version", "9.9.9");
		server.conf("version_url", "http://127.0.0.1/taxi-9.9.9.apk");
		try {
			Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Taps the cancel-update button found by its text; the dialog must close and the
			// splash go on to MainActivity.
			TestApp.withText(dialog.getWindow().getDecorView(), app.getString(R.string.mydailog_cancel_update)).performClick();
			assertFalse(dialog.isShowing());
			TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			assertEquals(MainActivity.class.getName(), screen(shadowOf(splash).getNextStartedActivity()));
		} finally {
			// Clears version_url in finally so it is reset even when an assertion fails; version
			// stays 9.9.9.
			server.conf("version_url", "");
		}
	}

	@Test
	public void anUnreachableServerOrTheBaiduCheckStillGoOnToMain() {
		SharedPreUtil.putBooleanValue(app, SharedPreEncryptUtil.isFirstIn, false);
		Config.SERVER = "http://127.0.0.1:1/";// version check and svconfig both fail
		try {
			assertEquals(MainActivity.class.getName(), screen(launch()));
		} finally {
			// TestServer.get() is called again after Config.SERVER was changed, before the second
			// launch.
			TestServer.get();
		}
		Value.isMode = 1;// Baidu's stand-in answers "no update"
		assertEquals(MainActivity.class.getName(), screen(launch()));
	}
}
