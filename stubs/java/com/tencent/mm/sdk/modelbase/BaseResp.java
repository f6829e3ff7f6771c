// Stand-in for the WeChat SDK's BaseResp: an answer of the WeChat app (0 success, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
