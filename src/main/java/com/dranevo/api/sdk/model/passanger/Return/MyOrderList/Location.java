/*
 * Plain latitude and longitude pair with getters and setters.
 */
package com.dranevo.api.sdk.model.passanger.Return.MyOrderList;

/**
 * 经纬度
 */
public class Location {
	public double lat;
	public double lng;

	public Location() {
	}

	/** 经度在前 */
	public Location(double lng, double lat) {
		// Arguments run longitude then latitude, the reverse of the field order, so new
		// Location(120.1, 30.2) sets lng 120.1 and lat 30.2.
		this.lng = lng;
		this.lat = lat;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
