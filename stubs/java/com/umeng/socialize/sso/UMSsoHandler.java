// Stand-in for Umeng social's UMSsoHandler: the single-sign-on handler of one share platform,
// fed the activity result of its sign-in screen. No platform signs in here, so nothing is done.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
