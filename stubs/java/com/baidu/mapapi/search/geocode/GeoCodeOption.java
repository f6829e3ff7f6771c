// Stand-in for Baidu's GeoCodeOption: the address (a place's name) to look up.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String mAddress;

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}
}
