// Stand-in for Baidu's ReverseGeoCodeResult: address, address parts and nearby POIs of a point.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
	}

	String mAddress;
	AddressComponent mAddressDetail;
	LatLng mLocation;
	List<PoiInfo> mPoiList;

	public String getAddress() {
		return mAddress;
	}

	public AddressComponent getAddressDetail() {
		return mAddressDetail;
	}

	/** The point that was looked up. */
	public LatLng getLocation() {
		return mLocation;
	}

	public List<PoiInfo> getPoiList() {
		return mPoiList;
	}
}
