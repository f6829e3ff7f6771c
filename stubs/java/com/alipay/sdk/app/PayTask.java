// Stand-in for Alipay's PayTask: there is no Alipay app or service here, so every payment comes back
// unpaid, as "user cancelled" (resultStatus 6001) in the SDK's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Answers on the calling (worker) thread, as the SDK does. */
	public String pay(String payInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
