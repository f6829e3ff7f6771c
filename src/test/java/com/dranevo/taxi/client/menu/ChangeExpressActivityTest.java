/*
 * Tests the express change page from start to finish. A fresh signed-in user books an order of
 * type 2 through Users, and the page is built with that order id. Both addresses and both contacts
 * are answered as picker results, and the goods page is built from the intent the page started,
 * with its result fed back. Confirming must start the service page. The server must then hold the
 * old order at status 20 and a new order carrying the chosen weight, volume, message and end
 * address.
 */
package com.dranevo.taxi.client.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.DetailsOfGoodsActivity;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Fragment.ChangeOrder.ChangeExpressActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.Task.DetailsOfGoodsTask;
import com.dranevo.taxi.client.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeExpressActivityTest {

	/**
	 * Runs pending looper work before the click. The click starts a picker, and that intent is
	 * answered with RESULT_OK and name and telephone extras.
	 */
	private static void contact(Activity a, int row, String name, String phone) {
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(row).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("name", name).putExtra("telephone", phone));
	}

	@Test
	public void theExpressChangeTakesGoodsDetails() {
		// Clears the static DetailsOfGoodsTask instance so that state left by another test does
		// not carry into this one.
		DetailsOfGoodsTask.instance = null;
		Login login = Users.login("13900001402");
		String old = Users.order(login, 2, "2001");
		ChangeExpressActivity express = Robolectric.buildActivity(ChangeExpressActivity.class,
				new Intent().putExtra("change_old_order_id", old)).setup().get();
		ChangeOrderActivityTest.pick(express, R.id.layout_start_address, "春熙路", "成都", 30.657, 104.081);
		ChangeOrderActivityTest.pick(express, R.id.layout_end_address, "乐山大佛", "乐山", 29.545, 103.773);
		contact(express, R.id.layout_start_person, "王五", "13900001403");
		contact(express, R.id.layout_end_person, "赵六", "13900001404");

		// the goods page loads its weight and size classes from the server
		shadowOf(Looper.getMainLooper()).idle();
		express.findViewById(R.id.layout_goods).performClick();
		Intent goodsIntent = shadowOf(express).getNextStartedActivity();
		DetailsOfGoodsActivity goods = Robolectric.buildActivity(DetailsOfGoodsActivity.class, goodsIntent).setup().get();
		// Waits until the saved volume JSON holds the large-size class, so the goods page's server
		// load has finished before its radio buttons are set.
		TestServer.waitFor(() -> SharedPreUtil.getStringValue(goods, SharedPreEncryptUtil.volume_json, "").contains("大件"));
		((RadioButton) goods.findViewById(R.id.rb_weight_2)).setChecked(true);
		((RadioButton) goods.findViewById(R.id.rb_volume_3)).setChecked(true);
		((EditText) goods.findViewById(R.id.et_message)).setText("易碎，轻放");
		goods.findViewById(R.id.btn_confirm).performClick();
		// Hands the goods page's own result code and intent back to the express page, as the
		// system would when the goods page finishes.
		shadowOf(express).receiveResult(goodsIntent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
		// Weight button 2 and volume button 3 read back as this summary here, and as "2" and "3"
		// on the server order below.
		assertEquals("6-10公斤;大件;", ((TextView) express.findViewById(R.id.tv_goods)).getText().toString());

		// the terms box shows ticked, so a filled form can be confirmed at once
		assertTrue(((CheckBox) express.findViewById(R.id.cb_clause)).isChecked());
		assertTrue(express.findViewById(R.id.btn_confirm).isEnabled());
		express.findViewById(R.id.btn_confirm).performClick();
		TestServer.waitFor(() -> shadowOf(express).peekNextStartedActivity() != null);
		assertEquals(StartServiceActivity.class.getName(), shadowOf(express).getNextStartedActivity().getComponent().getClassName());
		// The first order in the server list is taken as the one the change created; status 20 on
		// the old id is what the change leaves behind.
		MyOrderList changed = TestApp.orders(false).get(0);
		assertEquals(20, TestApp.order(old).getOrder_status());
		assertEquals("2", changed.getLocations().getWeight());
		assertEquals("3", changed.getLocations().getVolume());
		assertEquals("易碎，轻放", changed.getMessage());
		assertEquals("乐山大佛", changed.getLocations().getEnd().getAddress());
	}
}
