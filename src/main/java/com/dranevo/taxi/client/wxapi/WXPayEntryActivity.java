/*
 * Receives the WeChat payment result and reports success or failure to one static listener, then
 * finishes. onCreate and onNewIntent both hand their intent to the same IWXAPI instance, which
 * calls back onResp.
 */
package com.dranevo.taxi.client.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页（微信按 包名.wxapi.WXPayEntryActivity 启动）：把支付结果交给监听者后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Static, so it outlives this activity and stays set until it is replaced.
	 */
	public static OnWeiXinPayFinishListener mOnWeiXinPayFinishListener;
	private IWXAPI api;

	public interface OnWeiXinPayFinishListener {
		void onWeiXinPayFinish(boolean isSuccess);
	}

	public static void setOnWeiXinPayFinishListener(OnWeiXinPayFinishListener l) {
		mOnWeiXinPayFinishListener = l;
	}

	/** 是否装了支持支付的微信 */
	public static boolean isWXAppInstalledAndSupported(Context context) {
		// Passes a null app id; it is only used here to ask whether WeChat is installed and
		// supports this API.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		// An intent the API cannot handle finishes the page at once.
		if (!api.handleIntent(getIntent(), this))
			finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it and not the one that started the
		// page.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses reach the listener, and errCode 0 counts as success; every
		// response finishes the page.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && mOnWeiXinPayFinishListener != null) {
			// 0 成功，-1 错误，-2 用户取消
			mOnWeiXinPayFinishListener.onWeiXinPayFinish(resp.errCode == 0);
		}
		finish();
	}
}
