/*
 * Copies an old order into the shared MainAttribute state, then brings MainActivity to the front
 * with the page index in "extra_viewpageId". CLEAR_TOP with SINGLE_TOP closes activities above an
 * existing MainActivity and delivers the intent to it rather than creating another one.
 */
package com.dranevo.taxi.client.Util;

import android.app.Activity;
import android.content.Intent;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;

/**
 * 再来一单：用旧订单填写首页，回到首页的对应页面
 */
public class AgainOrder {
	/** @param viewId 0 城内，1 城际，2 快件 */
	public static void onAgainOrder(Activity context, MyOrderList order, int viewId) {
		// The state must be filled before the activity starts so the page reads the copied order.
		MainAttribute.getInstance().setAttribute(order);
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extra_viewpageId", viewId);
		context.startActivity(intent);
	}
}
