/*
 * Payment result: detail holds the gateway, sign, sign_type and data strings, each read by a
 * getter that returns it unchanged.
 */
package com.dranevo.api.sdk.model.passanger.Return.pay;

/**
 * 支付下单结果
 */
public class Pay {
	public Detail detail;

	public Detail getDetail() {
		return detail;
	}

	public static class Detail {
		/** 支付网关，"line" 线下支付 */
		public String gateway;
		public String sign;
		public String sign_type;
		/** 支付宝订单串，或微信参数 JSON 串 */
		public String data;

		/**
		 * Returns gateway.
		 */
		public String geteWay() {
			return gateway;
		}

		public String getSign() {
			return sign;
		}

		public String getSign_type() {
			return sign_type;
		}

		public String getData() {
			return data;
		}
	}
}
