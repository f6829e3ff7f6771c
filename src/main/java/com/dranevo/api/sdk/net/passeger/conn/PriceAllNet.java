package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.PriceAll;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 各业务价格（passenger/price_all）
 */
public class PriceAllNet extends BaseNetwork {

	public PriceAllNet(Context context) {
		super(context);
	}

	public PriceAllNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/price_all";
	}

	@Override
	protected Class<?> getResultClass() {
		return PriceAll.class;
	}
}
