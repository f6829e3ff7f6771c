/*
 * Opens the main screen without picking an end, picks a time and lets the looper run. It then
 * checks that no end or price shows, that submit is absent or disabled, that no screen was started
 * and that the server lists no orders.
 */
package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: without an end address the form shows no price and submits nothing. */
@RunWith(RobolectricTestRunner.class)
public class NoEndTest {

	@Test
	public void noEndNoPriceNoSubmit() throws Exception {
		Form f = new Form("13900000004");
		f.open();
		// Day item 2 is tomorrow, hour item 13 gives 12 and minute item 1 gives 0, hence "12:00".
		f.pickTime(2, 13, 1);
		f.waitText(R.id.tv_time, f.dayOfPicker(2) + " 12:00");
		// Nothing new is expected to show, so the test runs the looper for two seconds to let any
		// quote appear.
		Form.idle(2000);
		assertEquals("", f.text(R.id.tv_end_address));
		assertNull(f.shown(R.id.tv_pay));
		View confirm = f.shown(R.id.confirm);
		assertTrue(confirm == null || !confirm.isEnabled());
		assertNull(shadowOf(f.main).getNextStartedActivity());
		assertTrue(TestApp.orders(false).isEmpty());
	}
}
