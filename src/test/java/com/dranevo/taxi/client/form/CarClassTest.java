/*
 * Logs a user in, opens the main screen on the in-city panel and quotes a trip to Xiamen station.
 * It checks the four car classes shown and the taxi's meter remark, then taps the second class. It
 * then asks the server directly for that class and its metered fee, and compares the amount the
 * screen asks to pay with one worked out from those answers.
 */
package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.net.passeger.conn.CarTypeNet;
import com.dranevo.api.sdk.net.passeger.conn.MeteredFeeNet;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rule: in the city the car classes of the trip's line come from the server; a chosen class shows the server's metered fare. */
@RunWith(RobolectricTestRunner.class)
public class CarClassTest {

	@Test
	public void aChosenClassShowsTheServersMeteredFare() throws Exception {
		Form f = new Form("13900000012").inCity();
		f.quote("厦门站");
		List<View> cars = new ArrayList<View>();
		List<String> names = new ArrayList<String>();
		// The tv_car labels are collected in screen order, so index 1 is the second class shown.
		for (View v : TestApp.shown(f.main.getWindow().getDecorView(), R.id.tv_car)) {
			cars.add(v);
			names.add(((TextView) v).getText().toString());
		}
		assertEquals("[出租车, 快车, 专车(舒适), 商务车(豪华)]", names.toString());
		assertEquals("以计价器为准", f.text(R.id.tv_remind)); // the taxi goes by its meter

		View car = cars.get(1);
		// The tap goes to the label's ancestor that sits directly in layout_scroll or
		// layout_scroll2, not to the label itself.
		while (((View) car.getParent()).getId() != R.id.layout_scroll && ((View) car.getParent()).getId() != R.id.layout_scroll2) {
			car = (View) car.getParent();
		}
		car.performClick();

		// LatLng takes latitude first; the start is the place Form quotes from, and the end is
		// Xiamen station as saved by Form.
		LatLng start = new LatLng(24.489894, 118.187474), end = new LatLng(24.470213, 118.12251);
		String loc = "\"start_location\":{\"lat\":" + start.latitude + ",\"lng\":" + start.longitude + "},\"end_location\":{\"lat\":"
				+ end.latitude + ",\"lng\":" + end.longitude + "}";
		// get(1) is taken to be the same class as the tapped cars.get(1).
		CarData fast = ((CarType) new CarTypeNet(null, "{\"order_type\":3," + loc + "}").getData()).getList().get(1);
		// miles is the straight-line distance from DistanceUtil truncated to an int, and the time
		// is now as the device gives it.
		MeteredFee fee = (MeteredFee) new MeteredFeeNet(null, "{\"price_id\":\"" + fast.price_id + "\",\"line_id\":\"" + fast.line_id
				+ "\",\"miles\":" + (int) DistanceUtil.getDistance(start, end) + ",\"appoint_time\":\""
				+ DateFormat.onDateAdd_ss(Value.now_time) + "\"}").getData();
		// Waits for the quote that follows the tap to finish.
		f.settle();
		// to pay: the fare, plus the class's schedule fee offered as the thanks fee, less the first usable coupon (5 yuan)
		assertEquals("抵扣5元", f.text(R.id.tv_coupon));
		// Amounts are in fen, so 500 is the 5-yuan coupon; with a fee of 2000 and a schedule price
		// of 300 the expected text is the formatted 1800.
		assertEquals(FormatUtil.onFormatPrice(fee.total_price + fast.schedule_price - 500), f.text(R.id.tv_pay));
	}
}
