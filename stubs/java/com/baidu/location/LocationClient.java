// Stand-in for Baidu's LocationClient, acting as the location device: after start() it delivers a
// fix on the main thread at once and then every scan span (span 0: one fix) until stop(). The
// position comes from the system property "stub.location" ("lat,lng"), by default the first place
// of the stand-in gazetteer; province, city, district and address are those of the nearest
// gazetteer place (when the option asks for an address).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.stub.Gazetteer;

public class LocationClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;
	private boolean mStarted;

	private final Runnable mFix = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			LocationClientOption option = mOption != null ? mOption : new LocationClientOption();
			BDLocation location = newFix(option);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && option.mScanSpan > 0) {
				mHandler.postDelayed(this, option.mScanSpan);
			} else {
				mStarted = false;
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mFix);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mFix);
	}

	private static BDLocation newFix(LocationClientOption option) {
		LatLng point = null;
		String setting = System.getProperty("stub.location");
		if (setting != null) {
			try {
				String[] ll = setting.split(",");
				point = new LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
			} catch (Exception e) {
				point = null;
			}
		}
		List<Gazetteer.Place> places = Gazetteer.places();
		if (point == null && !places.isEmpty()) {
			point = places.get(0).location;
		}
		BDLocation location = new BDLocation();
		location.mLocType = option.mOpenGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		location.mRadius = option.mOpenGps ? 10f : 40f;
		if (point != null) {
			location.mLatitude = point.latitude;
			location.mLongitude = point.longitude;
			Gazetteer.Place place = Gazetteer.nearest(point);
			if (option.mIsNeedAddress && place != null) {
				location.mProvince = place.province;
				location.mCity = place.city;
				location.mDistrict = place.district;
				location.mAddrStr = place.address;
			}
		}
		return location;
	}
}
