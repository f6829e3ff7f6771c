/*
 * Holds a city name with its pinyin, and derives the uppercase first letter of the pinyin that the
 * city list groups by.
 */
package com.dranevo.taxi.client.Bean;

/**
 * 城市（城市名 + 拼音），城市列表按拼音首字母分组
 */
public class City {
	private String city = "";
	private String pinyin = "";

	public City() {
	}

	public City(String city, String pinyin) {
		this.city = city;
		this.pinyin = pinyin;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * 拼音首字母（大写），没有拼音时为 ""
	 */
	public String getFirstPY() {
		if (pinyin == null || pinyin.length() == 0) {
			return "";
		}
		// For pinyin "chengdu" this returns "C".
		return pinyin.substring(0, 1).toUpperCase();
	}
}
