package com.dranevo.taxi.client.Adapter.City;

/**
 * 城市列表的分组标题
 */
public class CityAdapter {
	/** 已开通城市分组 */
	public static String open_title = "已开通城市";
	/** 定位城市分组 */
	public static String Location_title = "定位城市";
}
