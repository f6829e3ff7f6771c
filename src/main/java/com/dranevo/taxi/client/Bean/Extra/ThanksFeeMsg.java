/*
 * Intent extra keys under which the thanks-fee page returns the car class id and the chosen fee.
 */
package com.dranevo.taxi.client.Bean.Extra;

/**
 * 选择感谢费页面返回的 Intent extra 键
 */
public class ThanksFeeMsg {
	public static final String car_class_id = "extra_car_class_id";
	public static final String thanksfee = "extra_thanksfee";
}
