// Stand-in for Baidu's GeoCoder: reverse geocoding answers with the nearest place of the stand-in
// gazetteer (its province, city, district, address and POIs); forward geocoding with the first place whose
// city, district or address holds the name, else the first POI whose name holds it. Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.Gazetteer;

public class GeoCoder {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** Drops the listener, so answers still on their way are not delivered. */
	public void destroy() {
		mListener = null;
	}

	public boolean geocode(GeoCodeOption option) {
		if (option == null || option.mAddress == null) {
			return false;
		}
		GeoCodeResult result = new GeoCodeResult();
		Gazetteer.Place place = null;
		PoiInfo poi = null;
		for (Gazetteer.Place p : Gazetteer.places()) {
			place = place == null && (p.city + p.district + p.address).contains(option.mAddress) ? p : place;
			for (PoiInfo i : p.pois) {
				poi = poi == null && i.name.contains(option.mAddress) ? i : poi;
			}
		}
		if (place != null) {
			result.mAddress = place.address;
			result.mCity = place.city;
			result.mLocation = place.location;
		} else if (poi != null) {
			result.mAddress = poi.city + poi.address;
			result.mCity = poi.city;
			result.mLocation = poi.location;
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		deliver(result);
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.mLocation == null) {
			return false;
		}
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.mLocation = option.mLocation;
		Gazetteer.Place place = Gazetteer.nearest(option.mLocation);
		if (place == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.mAddress = place.address;
			result.mAddressDetail = new ReverseGeoCodeResult.AddressComponent();
			result.mAddressDetail.province = place.province;
			result.mAddressDetail.city = place.city;
			result.mAddressDetail.district = place.district;
			result.mPoiList = new ArrayList<PoiInfo>(place.pois);
		}
		deliver(result);
		return true;
	}

	private void deliver(final SearchResult result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (result instanceof GeoCodeResult) {
					mListener.onGetGeoCodeResult((GeoCodeResult) result);
				} else {
					mListener.onGetReverseGeoCodeResult((ReverseGeoCodeResult) result);
				}
			}
		});
	}
}
