/*
 * Process-wide mutable settings and flags that any code may read or change, plus helpers that test
 * the current service city and the stored location city and province by substring match.
 */
package com.dranevo.taxi.client.Bean;

import android.content.Context;
import android.os.Environment;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.sdk.Config;
import com.dranevo.api.util.SharedPreEncryptUtil;

/**
 * 全局常量与状态
 */
public class Value {
	/** "现在"：立即用车的时间标签 */
	public static String now_time = "现在";
	/** 客服电话 */
	public static String TEL_KF = "4006000000";
	/** 天山行客服电话 */
	public static String TEL_TSX = "4006000000";
	/** 程序是否在前台 */
	public static boolean isActive = false;
	/** 需要重新登录 */
	public static boolean isUnSDK = false;
	/** 登录返回的图片地址 */
	public static String need_fetch_pic = "";
	/** 同时进行中的最大订单数 */
	public static int maxorder = 3;
	/** 感谢费上限（元） */
	public static int ThanksFeeMax = 50;
	/** 升级方式：0 UpdateCheck，1 百度，2 360 */
	public static int isMode = 0;
	/** 日志目录 */
	public static String BBX_PATH = Environment.getExternalStorageDirectory().getPath() + "/dranevo/";

	public static boolean isChengDu() {
		// A null Config.CITY counts as not Chengdu instead of throwing.
		return Config.CITY != null && Config.CITY.contains("成都");
	}

	public static boolean isLocationHuhehaote(Context context) {
		// Matches by substring, so a stored value such as "呼和浩特市" also counts.
		return getLocationCity(context).contains("呼和浩特");
	}

	public static boolean isLocationXinJiang(Context context) {
		return getLocationProvince(context).contains("新疆");
	}

	public static boolean isLocationSichuan(Context context) {
		return getLocationProvince(context).contains("四川");
	}

	private static String getLocationCity(Context context) {
		// An unset preference yields "", so the contains checks above return false instead of
		// failing on null.
		String city = SharedPreUtil.getStringValue(context, SharedPreEncryptUtil.locationcity, "");
		return city == null ? "" : city;
	}

	private static String getLocationProvince(Context context) {
		String province = SharedPreUtil.getStringValue(context, SharedPreEncryptUtil.locationprovince, "");
		return province == null ? "" : province;
	}
}
