/*
 * Destination of a trip segment: address, contact name and phone, an SMS flag and coordinates,
 * each with a getter and setter.
 */
package com.dranevo.api.sdk.model.passanger.Return.MyOrderList;

/**
 * 终点：地址、联系人、位置
 */
public class End {
	public String address;
	public String name;
	public String phone;
	/** 是否短信通知 */
	public int need_sms;
	/**
	 * Create with new Location(lng, lat); that constructor takes longitude first.
	 */
	public Location location;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getNeed_sms() {
		return need_sms;
	}

	public void setNeed_sms(int need_sms) {
		this.need_sms = need_sms;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
