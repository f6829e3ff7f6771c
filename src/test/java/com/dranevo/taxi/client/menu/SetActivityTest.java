/*
 * Tests the settings page in three ways. It clears the cache after seeding a saved address, a
 * contact, a 2048-byte cache file and a preference flag. It checks for an update under each of the
 * three Value.isMode values. It also logs out. Each test starts from Users.login, which resets
 * static state and local tables.
 */
package com.dranevo.taxi.client.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Menu.SetActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.DB.ContactsDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Test
	public void clearingTheCacheEmptiesTheSavedAddresses() throws Exception {
		Users.login("13900001201");
		MyApplication app = MyApplication.getInstance();
		new AddressDB(app).onWrite("天府广场", "成都", "成都市青羊区天府广场", 104.06, 30.65, "1");
		new ContactsDB().onWrite("张三", "13900001202");
		// The file is exactly 2048 bytes so that the confirm dialog shows 2048 / 1024 = "2.00KB",
		// which the dialog is matched on below.
		FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"));
		out.write(new byte[2048]);
		out.close();
		// The flag is set false here and expected true after the clear, so clearing must set it
		// back rather than only delete data.
		SharedPreUtil.putBooleanValue(app, SharedPreEncryptUtil.isMarkOnlineDialog, false);

		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.btn_clear).performClick();
		TestServer.waitFor(() -> TestApp.inDialog(Dialog.class, set.getString(R.string.mydailog_content_cache, "2.00KB")) != null);
		TestApp.inDialog(Dialog.class, set.getString(R.string.mydailog_confirm)).performClick();

		assertTrue(new AddressDB(app).onReadDB().isEmpty());
		assertTrue(new ContactsDB().onReadDB().isEmpty());
		// The cache directory must be left with no entries at all, not only without the seeded
		// file.
		assertEquals(0, app.getCacheDir().list().length);
		assertTrue(SharedPreUtil.getBooleanValue(app, SharedPreEncryptUtil.isMarkOnlineDialog, false));
		assertEquals(set.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksForAnUpdateByMode() {
		Users.login("13900001203");
		try {
			for (int mode = 0; mode <= 2; mode++) {
				// isMode is static and outlives this test, hence the finally block that sets it
				// back to 0.
				Value.isMode = mode;
				SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
				set.findViewById(R.id.btn_update).performClick();
				// the stand-in server and Baidu know no newer version than this one
				TestServer.waitFor(() -> TestApp.inDialog(Dialog.class, set.getString(R.string.mydailog_update_latest)) != null);
				TestApp.inDialog(Dialog.class, set.getString(R.string.mydailog_confirm)).performClick();
				// Confirming the up-to-date dialog must leave the settings page open.
				assertFalse(set.isFinishing());
			}
		} finally {
			Value.isMode = 0;
		}
	}

	@Test
	public void loggingOutOpensTheLoginAndEndsTheSession() {
		Users.login("13900001204");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.btn_quit).performClick();
		TestApp.inDialog(Dialog.class, set.getString(R.string.mydailog_confirm)).performClick();

		Intent next = shadowOf(set).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login page is built before the check, so the logged-in state is read after that page
		// has started.
		Robolectric.buildActivity(LoginActivity.class, next).setup();
		assertFalse(MyApplication.getInstance().isLogin());
	}
}
