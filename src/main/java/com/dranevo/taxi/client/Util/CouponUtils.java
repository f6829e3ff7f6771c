package com.dranevo.taxi.client.Util;

import android.content.Context;
import android.widget.TextView;

/**
 * 优惠券计算与显示。券类型：0/3 抵用（元），1 折扣（sum 为折数，8 即 8 折），2 体验（总价定为 sum 元）。
 * 券 metadata 的 paymode 为 "1" 时仅限在线支付
 */
public class CouponUtils {
	public static final String PAYMODE_ONLINE = "1";

	/** 折扣券抵扣的金额（元）；price 为分 */
	public static double getZhekouSum(double price, double zhekou) {
		double yuan = price / 100.0;
		return Math.round(yuan * (10 - zhekou) / 10 * 100) / 100.0;
	}

	/** 体验券抵扣的金额（元）：总价降到 sum 元；price 为分 */
	public static double getTiyanSum(double price, double sum) {
		return Math.max(0, Math.round((price / 100.0 - sum) * 100) / 100.0);
	}

	/** 是否仅限在线支付 */
	public static boolean isMarkOnline(String paymode) {
		return PAYMODE_ONLINE.equals(paymode);
	}

	/**
	 * 角标文字；不限支付方式时为 ""
	 * @param isCoupon true 券列表，false 费用明细
	 */
	public static String getMark(Context context, String paymode, boolean isCoupon) {
		if (isMarkOnline(paymode)) {
			return isCoupon ? "在线支付专享" : "在线支付";
		}
		return "";
	}

	/** 券列表一行的类型名与单位 */
	public static void setCouponType(Context context, TextView tv_type, TextView tv_money, TextView tv_unit, int type) {
		switch (type) {
		case 1:
			tv_type.setText("折扣券");
			tv_unit.setText("折");
			break;
		case 2:
			tv_type.setText("体验券");
			tv_unit.setText("元");
			break;
		default:
			tv_type.setText("代金券");
			tv_unit.setText("元");
			break;
		}
	}
}
