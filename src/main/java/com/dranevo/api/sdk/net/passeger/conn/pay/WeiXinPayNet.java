/*
 * Gives BaseNetwork the pay/weixin_pay path and the same Pay result class that the pay/pay request
 * uses; both constructors, with or without a JSON string, only forward their arguments.
 */
package com.dranevo.api.sdk.net.passeger.conn.pay;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.pay.Pay;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 微信支付下单（pay/weixin_pay）
 */
public class WeiXinPayNet extends BaseNetwork {

	public WeiXinPayNet(Context context) {
		super(context);
	}

	public WeiXinPayNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "pay/weixin_pay";
	}

	@Override
	protected Class<?> getResultClass() {
		return Pay.class;
	}
}
