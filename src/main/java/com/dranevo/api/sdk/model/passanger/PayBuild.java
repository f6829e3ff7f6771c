/*
 * Payment request for one order: order type, gateway name and cash amount, all strings, plus the
 * driver id. cashAmt is in fen, so 12.30 yuan is sent as "1230".
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 支付请求
 */
public class PayBuild extends BaseRequest {
	public String order_id;
	/** "1" 或 "2" */
	public String orderType;
	/** alipay、alipay_ts、weixin、wx_ts、line */
	public String gateway;
	/** 金额（分） */
	public String cashAmt;
	public String driver_id;

	public PayBuild(Context context) {
		super(context);
	}
}
