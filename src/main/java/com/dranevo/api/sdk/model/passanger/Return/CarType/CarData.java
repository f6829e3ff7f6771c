/*
 * One car type with its day and night tariffs. Each tariff accessor takes a time in milliseconds,
 * asks getCartTypeNight whether it falls in the night window, and returns the night_ field if so
 * or the day field otherwise.
 */
package com.dranevo.api.sdk.model.passanger.Return.CarType;

import java.util.Calendar;

/**
 * 一个车型及其资费（金额单位：分；夜间时段为一天中的秒数）
 */
public class CarData {
	public String car_class_id;
	public String line_id;
	public int business_type;
	public String class_name;
	public int car_seats;
	public int car_level;
	public int car_type;
	public int calc_type;
	/** 展示名称（客户端生成） */
	public String car_name;
	public String class_url;
	public String price_id;

	public long combo_price;
	public long night_combo_price;
	public double schedule_price;
	public double night_schedule_price;
	/** 套餐含里程（米） */
	public double default_miles;
	public double night_default_miles;
	/** 套餐含时长（分钟） */
	public double default_minutes;
	public double night_default_minutes;
	/** 超时单价（分/分钟） */
	public double time_price;
	public double night_time_price;
	/** 超里程单价（分/公里） */
	public double mile_price;
	public double night_mile_price;
	/**
	 * Start and end are seconds since midnight, compared with the time of day below.
	 */
	public long night_start_time;
	public long night_end_time;

	/** t（毫秒）是否在夜间时段 */
	public boolean getCartTypeNight(long t) {
		// Equal start and end mean there is no night window, so the day tariff always applies.
		if (night_start_time == night_end_time) {
			return false;
		}
		// Uses the device's default time zone to find the time of day.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		long s = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
		// Window inside one day, start inclusive and end exclusive: with 3600 to 21600, 02:00
		// gives 7200, which counts as night.
		if (night_start_time < night_end_time) {
			return s >= night_start_time && s < night_end_time;
		}
		// Window crossing midnight, start 79200 and end 21600: 23:00 gives 82800 >= 79200 and
		// 05:00 gives 18000 < 21600, both night, while noon gives 43200, day.
		return s >= night_start_time || s < night_end_time;
	}

	public double getSchedulePrice(long t) {
		return getCartTypeNight(t) ? night_schedule_price : schedule_price;
	}

	public double getComboPrice(long t) {
		return getCartTypeNight(t) ? night_combo_price : combo_price;
	}

	public double getDefaultMiles(long t) {
		return getCartTypeNight(t) ? night_default_miles : default_miles;
	}

	public double getDefaultMinutes(long t) {
		return getCartTypeNight(t) ? night_default_minutes : default_minutes;
	}

	public double getTimePrice(long t) {
		return getCartTypeNight(t) ? night_time_price : time_price;
	}

	public double getMilePrice(long t) {
		return getCartTypeNight(t) ? night_mile_price : mile_price;
	}

	public long getNightStartTime() {
		return night_start_time;
	}

	public long getNightEndTime() {
		return night_end_time;
	}
}
