package com.dranevo.taxi.client.pay.weixin;

public class Constants {
//	APP_ID appid
//	MCH_ID 商户号（partnerid）
//	API_KEY API密钥
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID="YOUR_WECHAT_MCH_ID";
	public static final String API_KEY="YOUR_WECHAT_API_KEY";
}
