/*
 * Turns prices, decimals, star scores and phone numbers into display strings. The numeric helpers
 * all go through plain, which rounds at a fixed scale with BigDecimal and drops trailing zeros, so
 * the result never carries an exponent.
 */
package com.dranevo.taxi.client.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字与电话的显示格式。结果都可以用 Double.parseDouble 读回（无货币符号、无分组）
 */
public class FormatUtil {

	private static String plain(double value, int scale, RoundingMode mode) {
		// new BigDecimal(double) takes the exact binary value before rounding, and
		// stripTrailingZeros then drops zeros, e.g. 8.0 at scale 1 gives "8" and 25.50 gives
		// "25.5".
		BigDecimal b = new BigDecimal(value).setScale(scale, mode).stripTrailingZeros();
		// Any zero, whatever its scale or sign, comes back as plain "0".
		if (b.signum() == 0) {
			return "0";
		}
		return b.toPlainString();
	}

	/** 分 → 元，如 2550 → "25.5" */
	public static String onFormatPrice(double fen) {
		return plain(fen / 100.0, 2, RoundingMode.HALF_UP);
	}

	/** 保留两位小数 */
	public static String onFormatDecimal(double value) {
		return plain(value, 2, RoundingMode.HALF_UP);
	}

	/** 保留一位小数，如 8.5 → "8.5"，8.0 → "8" */
	public static String onFormatDecimal2(double value) {
		return plain(value, 1, RoundingMode.HALF_UP);
	}

	/** 元向上取整 */
	public static String onFormatDecimalCeil(double yuan) {
		// Subtracting 1e-9 keeps a value that floating error lifts just above a whole number from
		// rounding up, e.g. 2550 fen gives 25.5 yuan, which becomes "26".
		return plain(Math.ceil(yuan - 1e-9), 0, RoundingMode.HALF_UP);
	}

	/** 分 → 元向上取整 */
	public static String onFormatCeil(double fen) {
		return onFormatDecimalCeil(fen / 100.0);
	}

	/** 评分 0-100 → 星级 0-5 */
	public static float onFormatStar(float star) {
		// Linear mapping, e.g. 90 gives 4.5 stars.
		return star / 20f;
	}

	/** 手机号中间四位隐藏，如 13800138000 → "138****8000" */
	public static String onFormatTelephone(String phone) {
		if (phone == null) {
			return "";
		}
		if (phone.length() == 11) {
			return phone.substring(0, 3) + "****" + phone.substring(7);
		}
		return phone;
	}
}
