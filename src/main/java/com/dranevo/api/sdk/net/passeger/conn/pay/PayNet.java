/*
 * Gives BaseNetwork the pay/pay path and Pay as the result class, so the base can build the
 * request and parse its reply; both constructors only forward their arguments.
 */
package com.dranevo.api.sdk.net.passeger.conn.pay;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.pay.Pay;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 支付下单（pay/pay）
 */
public class PayNet extends BaseNetwork {

	public PayNet(Context context) {
		super(context);
	}

	public PayNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "pay/pay";
	}

	@Override
	protected Class<?> getResultClass() {
		return Pay.class;
	}
}
