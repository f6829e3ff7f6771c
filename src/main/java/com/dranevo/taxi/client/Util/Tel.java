/*
 * Opens the dialer for customer service. It prefers the in-city phone set on the matching line,
 * and otherwise uses a fixed number chosen by the app's version type.
 */
package com.dranevo.taxi.client.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Bean.Value;

/**
 * 拨打客服：线路有电话用线路电话，否则用版本的客服电话
 */
public class Tel {

	public static void onTel_KF(Context context, String line_id, boolean isCity) {
		String phone = null;
		if (line_id != null) {
			// Scans every cached departure city, and no loop breaks early, so the last line entry
			// with a non-empty phone wins.
			for (Cities c : ToCity.getList(context, isCity)) {
				if (c.getTo_CityList() == null) {
					continue;
				}
				for (To_Cities to : c.getTo_CityList()) {
					if (line_id.equals(to.getLine_id()) && to.getIncity_phone() != null
							&& !to.getIncity_phone().equals("")) {
						phone = to.getIncity_phone();
					}
				}
			}
		}
		if (phone == null) {
			// The tianshang build falls back to Value.TEL_TSX, and every other build to
			// Value.TEL_KF.
			phone = VersionUtils.getVersionType(context) == VersionUtils.VersionType.tianshang ? Value.TEL_TSX
					: Value.TEL_KF;
		}
		// ACTION_DIAL only fills in the number in the dialer and places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 订单所属线路的客服；order_type 3 为城内 */
	public static void onTel_KF(Context context, MyOrderList order) {
		onTel_KF(context, order.getLine_id(), order.getOrder_type() == 3);
	}
}
