// Stand-in for Baidu's GeoCodeResult (forward geocoding): the address and location found for a name, and the
// city it lies in (which the stand-in's answer carries, so that a caller can tell the place's city).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	String mAddress, mCity;
	LatLng mLocation;

	public String getAddress() {
		return mAddress;
	}

	public String getCity() {
		return mCity;
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
