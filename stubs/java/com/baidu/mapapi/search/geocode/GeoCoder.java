// Stand-in for Baidu's GeoCoder: reverse geocoding answers with the nearest place of the stand-in
// gazetteer (its province, city, district, address and POIs), delivered on the main thread.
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

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.mLocation == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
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
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
