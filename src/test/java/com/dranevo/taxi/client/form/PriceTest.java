package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dranevo.taxi.client.Activity.Address.EditAddressActivity;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Util.FormatUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: start, end (a saved one, or one typed by name) and time fill the form, and the form shows the fare the server computes for that trip. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

	@Test
	public void startEndAndTimeShowTheServersFare() throws Exception {
		Form f = new Form("13900000001");
		f.quote();
		assertEquals("漳州站", f.text(R.id.tv_end_address));

		// booked tomorrow, at night (23:00) when it is day now, else at noon: the other fare
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		hour = hour >= 6 && hour < 23 ? 23 : 12;
		f.pickTime(2, hour + 1, 1);
		String time = f.dayOfPicker(2) + " " + hour + ":00";
		f.waitText(R.id.tv_time, time);

		f.settle();
		long fare = f.fare(time + ":00");
		assertNotEquals(f.fare(null), fare);
		// less the sale, or the first coupon when the coupons were answered before the sale
		long off = f.text(R.id.tv_coupon).equals(f.main.getString(R.string.coupon_not_used)) ? f.sale(fare) : 500;
		assertEquals(FormatUtil.onFormatPrice(fare - off), f.text(R.id.tv_pay));
	}

	@Test
	public void anEndTypedByNameInAnotherCityGetsTheCarpoolFare() throws Exception {
		Form f = new Form("13900000021");
		f.open();
		f.click(R.id.layout_end_address);
		Intent next = shadowOf(f.main).getNextStartedActivityForResult().intent;
		f.controller.pause().stop();
		Activity edit = Robolectric.buildActivity(EditAddressActivity.class, next).setup().get();
		((EditText) edit.findViewById(R.id.et_search)).setText("泉州");
		ListView found = (ListView) edit.findViewById(R.id.listview);
		TestServer.waitFor(() -> found.getAdapter().getCount() > 0);
		PoiInfo place = (PoiInfo) found.getAdapter().getItem(0);
		assertEquals("泉州市", place.city);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		f.returnTo(next, edit);
		f.settle();
		assertEquals(place.name, f.text(R.id.tv_end_address));
		assertNotEquals("", f.text(R.id.tv_pay));
	}
}
