// Stand-in for the RKPay pay service that widget/Dailog/MessageDialog calls (through ToAsyncTask).
// There is no RKPay service here: every payment answers unpaid and no pay screen is opened.
package com.rkpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class RKPay {
	public static final String ACTION_PAY = "com.rkpay.sdk.action.PAY";
	private static final RKPay sInstance = new RKPay();

	public static RKPay getInstance() {
		return sInstance;
	}

	/** The intent of RKPay's pay screen for this app; nothing here answers it. */
	public Intent getStartPayActivity(Activity activity) {
		return new Intent(ACTION_PAY).setPackage(activity.getPackageName());
	}

	/** Pays an order (price in the order's unit), showing payIntent's screen if given: always unpaid. */
	boolean pay(String orderId, long price, Intent payIntent) {
		Log.w("RKPay", "no pay service: order " + orderId + " (" + price + ") not paid");
		return false;
	}
}
