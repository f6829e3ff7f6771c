/*
 * Opens each page of the main screen's drawer for a freshly signed-in user. The helper open builds
 * the main activity, clicks the drawer item and builds whatever activity its intent names, so a
 * test needs only the item id. The tests then check what each page shows: the masked phone from
 * the server, the user's coupons, messages written into JmsgDB, and the share text sent through a
 * chooser.
 */
package com.dranevo.taxi.client.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.DB.JmsgDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each page of the main screen's drawer, opened from the drawer by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

	/** Opens the main screen, taps the drawer item and builds the page it starts. */
	private static Activity open(int item) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the main looper so work posted during setup is done before the drawer item is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(item).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The class is loaded by the name in the intent's component; an intent without a
			// component would throw a NullPointerException here.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void personalDataShowsTheUserFromTheServer() throws Exception {
		Users.login("13900001301");
		// With the locally kept number emptied, the masked number awaited below must come from
		// elsewhere, here the server.
		MyApplication.getInstance().user_phone = "";
		Activity page = open(R.id.personalDate);
		TestServer.waitFor(() -> text(page, R.id.tv_content).contains("139****1301"));
	}

	@Test
	public void couponsListsTheUsersCouponsFromTheServer() throws Exception {
		Users.login("13900001302");
		Activity page = open(R.id.layout_coupon);
		ListView list = (ListView) page.findViewById(R.id.listview);
		// a new user holds the welcome coupons of stubs/data/coupons.txt, the biggest first
		TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("城际拼车券", ((Coupons) list.getAdapter().getItem(0)).getTag());
		assertEquals(View.GONE, page.findViewById(R.id.layout_nodata).getVisibility());
		// populateItems lays out the adapter's rows so the ListView has child views to inspect.
		shadowOf(list).populateItems();
		assertTrue(list.getChildCount() > 0);
		// a row's numbered lines read 1、2、3… from the top (expiry, lower limit, time limit the last)
		int n = 0;
		// Only visible texts that start with a digit and 、 are counted, and each must carry the
		// next number. For example, a row reading 1、 then 3、 fails on the second.
		for (TextView t : TestApp.all(list.getChildAt(0), TextView.class)) {
			if (t.getVisibility() == View.VISIBLE && t.getText().toString().matches("\\d、.*")) {
				assertEquals(++n + "、", t.getText().toString().substring(0, 2));
			}
		}
		// The first row must show at least five numbered lines.
		assertTrue(n >= 5);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void messagesListsWhatJmsgDBKept() throws Exception {
		Users.login("13900001303");
		JmsgDB db = new JmsgDB(MyApplication.getInstance());
		// The first message has type 202 and no JSON, and it is expected to show the change-order
		// text; the second carries its own text in JSON.
		db.onWrite("o1", "2024-05-01 09:00:00", 202, null);
		db.onWrite("o2", "2024-05-02 10:00:00", 9999, "{\"text\":\"端午节出行提醒\"}");
		Activity page = open(R.id.tv_message);
		ListView list = (ListView) page.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Item 0 is the message written second with the later time, so the list runs newest first.
		assertEquals("端午节出行提醒", ((Map<String, String>) list.getAdapter().getItem(0)).get("text"));
		assertEquals(page.getString(R.string.msg_change_order_cotent), ((Map<String, String>) list.getAdapter().getItem(1)).get("text"));
		assertEquals("2024-05-01 09:00:00", ((Map<String, String>) list.getAdapter().getItem(1)).get("time"));
	}

	@Test
	public void recommendingSharesTheRecommendation() throws Exception {
		Users.login("13900001304");
		Activity page = open(R.id.tv_share);
		assertTrue(text(page, R.id.tv_content).contains(page.getString(R.string.app_name)));
		page.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must
		// equal the page's content text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text(page, R.id.tv_content), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
