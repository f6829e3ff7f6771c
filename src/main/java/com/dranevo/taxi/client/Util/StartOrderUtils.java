/*
 * Chooses the screen for an order from its status code and launches it, for a result unless the
 * order is canceled or deleted.
 */
package com.dranevo.taxi.client.Util;

import android.app.Activity;
import android.content.Intent;

import com.dranevo.taxi.client.Activity.Order.OrderCancelReason;
import com.dranevo.taxi.client.Activity.Order.OrderDelete;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;

/**
 * 按订单状态打开对应页面
 */
public class StartOrderUtils {
	public static void onStartOrder(Activity context, int order_status, String order_id, int requestCode) {
		Intent intent;
		// A status below 10, or 21 or 24, opens the in-service screen with type 1, e.g. status 5.
		if (order_status < 10 || order_status == 21 || order_status == 24) {
			intent = new Intent(context, StartServiceActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("order_id", order_id);
		} else if (order_status == 100 || order_status == 10) {
			// Statuses 10 and 100 open the evaluation page in finish_ing mode.
			intent = new Intent(context, OrderEvaluationActivity2.class);
			intent.putExtra("order_id_finish", order_id);
			intent.putExtra("finish_type", "finish_ing");
		} else if (order_status == 20 || order_status == 23) {
			intent = new Intent(context, OrderCancelReason.class);
			intent.putExtra("order_id", order_id);
			// Statuses 20 and 23 use plain startActivity, so requestCode is not used and no result
			// comes back. Status 200 does the same for the delete page.
			context.startActivity(intent);
			return;
		} else if (order_status == 200) {
			context.startActivity(new Intent(context, OrderDelete.class));
			return;
		} else {
			// Any other status, e.g. 30, opens the evaluation page in finish_all mode.
			intent = new Intent(context, OrderEvaluationActivity2.class);
			intent.putExtra("order_id_finish", order_id);
			intent.putExtra("finish_type", "finish_all");
		}
		context.startActivityForResult(intent, requestCode);
	}
}
