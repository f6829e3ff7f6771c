/*
 * Drives the about page through Robolectric. It checks the version and hotline text against the
 * package info and Value. It then checks that tapping the hotline and a regional line each start a
 * dial intent, and that a long press on the logo image opens a dialog naming the build environment
 * and channel.
 */
package com.dranevo.taxi.client.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Menu.AboutActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheVersionTheHotlineAndDials() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals(about.getString(R.string.text_version, version), text(about, R.id.tv_version));
		assertEquals(Value.TEL_KF, text(about, R.id.tv_telkf));

		about.findViewById(R.id.tv_telkf).performClick();
		// getNextStartedActivity removes the intent it returns, so the next read sees only the
		// regional line's dial.
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + Value.TEL_KF, dial.getDataString());
		// a regional line dials the number after its six-character label (clicks pass once the looper has run)
		shadowOf(Looper.getMainLooper()).idle();
		about.findViewById(R.id.tv_dong).performClick();
		// The expected number is derived from the label the row shows, not fixed in the test, so
		// it follows whatever text the layout holds.
		assertEquals("tel:" + text(about, R.id.tv_dong).substring(6), shadowOf(about).getNextStartedActivity().getDataString());

		about.findViewById(R.id.iv_pubiao).performLongClick();
		assertNotNull(TestApp.inDialog(Dialog.class, "环境：正式\n渠道编号：official"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A wrong id gives a null view, and the call fails with a NullPointerException rather than an
	 * assertion.
	 */
	private static String text(AboutActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
