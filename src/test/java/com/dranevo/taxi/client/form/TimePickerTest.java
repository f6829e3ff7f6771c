package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBar;
import com.example.mydatepicker.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Rule: the time picker offers now and 15 days ahead between cities, now and 5 days in the city. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

	@Test
	public void fifteenDaysBetweenCitiesFiveInTheCity() throws Exception {
		Form f = new Form("13900000011");
		f.open();
		List<String> days = days(f);
		assertEquals(16, days.size());
		assertEquals(Value.now_time, days.get(0));

		((GBSlideBar) f.main.findViewById(R.id.gbslidebar)).setCurrentItem(0); // the in-city panel
		TestServer.waitFor(() -> f.shown(R.id.lable_yuyue) != null);
		f.click(R.id.lable_yuyue); // booked
		assertEquals(6, days(f).size());
	}

	/** Opens the picker from the visible panel and reads its day wheel, then closes it. */
	private static List<String> days(Form f) {
		f.click(R.id.layout_time);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView day = TestApp.all(pop.getContentView(), WheelView.class).get(0);
		List<String> days = new ArrayList<String>(ReflectionHelpers.<List<String>>getField(day, "items"));
		pop.dismiss();
		return days;
	}
}
