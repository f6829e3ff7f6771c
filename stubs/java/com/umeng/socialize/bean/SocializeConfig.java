// Stand-in for Umeng social's SocializeConfig: holds no sign-in handlers, so none is found for a
// request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
