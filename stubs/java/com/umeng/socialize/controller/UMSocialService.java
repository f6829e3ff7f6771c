// Stand-in for Umeng social's UMSocialService (the share controller).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {
	SocializeConfig getConfig();
}
