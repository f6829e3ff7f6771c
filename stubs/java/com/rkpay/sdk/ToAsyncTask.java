// Stand-in for the task that MessageDialog runs to pay an order through RKPay: it hands the order
// to the RKPay stand-in off the main thread, which answers unpaid.
package com.rkpay.sdk;

import android.content.Intent;
import android.os.AsyncTask;

public class ToAsyncTask extends AsyncTask<Void, Void, Boolean> {
	private String mOrderID;
	private long mPrice;
	private Intent mIntent;

	public ToAsyncTask setOrderID(String orderID) {
		mOrderID = orderID;
		return this;
	}

	public ToAsyncTask setPrice(long price) {
		mPrice = price;
		return this;
	}

	/** RKPay's pay screen, from RKPay.getStartPayActivity; null pays without a screen. */
	public ToAsyncTask setIntent(Intent intent) {
		mIntent = intent;
		return this;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return RKPay.getInstance().pay(mOrderID, mPrice, mIntent);
	}
}
