package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.example.mydatepicker.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: start, end and time fill the form, and the form shows the fare the server computes for that trip. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

	@After
	public void done() {
		Form.done();
	}

	@Test
	public void startEndAndTimeShowTheServersFare() throws Exception {
		Form f = new Form("13900000001");
		f.quote();
		assertEquals("漳州站", f.text(R.id.tv_end_address));

		// booked tomorrow, at night (23:00) when it is day now, else at noon: the other fare
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		hour = hour >= 6 && hour < 23 ? 23 : 12;
		f.click(R.id.layout_time);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		List<View> wheels = new ArrayList<View>();
		Form.all(pop.getContentView(), WheelView.class, wheels);
		((WheelView) wheels.get(0)).setCurrentItem(2);
		((WheelView) wheels.get(1)).setCurrentItem(hour + 1);
		((WheelView) wheels.get(2)).setCurrentItem(1);
		List<View> buttons = new ArrayList<View>();
		Form.all(pop.getContentView(), Button.class, buttons);
		buttons.get(1).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		String time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + " " + hour + ":00";
		f.waitText(R.id.tv_time, time);

		long fare = f.fare(time + ":00");
		assertNotEquals(f.fare(null), fare);
		f.waitText(R.id.tv_pay, FormatUtil.onFormatPrice(fare - f.sale(fare)));
	}
}
