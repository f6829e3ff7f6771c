/*
 * Checks the note shown for a trip in a city that takes orders only by phone. The form opens with
 * its location set in that city and the end is picked from a saved address. The note dialog's
 * texts are read in order, and its contact entry is clicked. That click must close the dialog and
 * start a dial intent for the city's service number, while the form's reminder replaces the fare
 * with a prompt to ask service.
 */
package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.widget.Dailog.MyLineNotDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rule: a price refused with a note (-10) for a line ordered by phone offers to call that line's service. */
@RunWith(RobolectricTestRunner.class)
public class PriceNoteTest {

	@Test
	public void phoneLineOffersItsServiceNumber() throws Exception {
		// Set before the form is built and opened, so the start it locates lies in the phone-only
		// city. The value is latitude then longitude.
		System.setProperty("stub.location", "24.91532,118.59352"); // Quanzhou: in-city orders by phone only
		Form f = new Form("13900000008");
		// Saved before opening so pickEnd can find the end by this same name. Longitude comes
		// before latitude here, the reverse of the location property.
		new AddressDB().onWrite("开元寺", "泉州市", "西街176号", 118.58932, 24.91782, "0");
		f.open();
		f.pickEnd("开元寺");
		Dialog note = Form.dialog(MyLineNotDialog.class);
		List<TextView> shown = Form.texts(note);
		assertEquals("[您该次出行需拨打客服电话下单, 其他, 联系客服]", Form.words(shown));
		// Index 2 is the third text, the contact-service entry.
		shown.get(2).performClick();
		assertFalse(note.isShowing());
		Intent dial = shadowOf(f.main).getNextStartedActivity();
		// Skips any other activities started earlier, in start order, until the dial intent turns
		// up.
		while (!Intent.ACTION_DIAL.equals(dial.getAction())) {
			dial = shadowOf(f.main).getNextStartedActivity();
		}
		assertEquals("tel:05952663366", dial.getDataString());
		assertEquals("价格请咨询客服", f.text(R.id.tv_remind));
	}
}
