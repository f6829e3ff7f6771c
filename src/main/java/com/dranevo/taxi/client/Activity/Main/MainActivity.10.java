package com.dranevo.taxi.client.Activity.Main;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dranevo.api.sdk.model.passanger.Return.GetNearbysPoints;
import com.dranevo.api.sdk.model.passanger.Return.LeadStopsGetNearbys;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.UsableSale;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.Util.ViewBitmap;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBar;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseMapMainActivity
		implements View.OnClickListener,CategoryTabStrip.OnTabStripPageChangeListener,
		MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener,
		CollecteAddressPop.OnAddressPoPViewStateListener,MyApplication.OnLocationResultListener,
		MyOrderingTask.OnOrderingFinishListener,ObserverListener,OnGetGeoCoderResultListener,
		MyHorizontalScrollView.ScrollViewListener, SensorEventListener,IMainContract.ViewMain {
	//定位变量
	private MyApplication mApplication;
	/**
	 * Compared with showtime in onLocationShowAddress, where the difference is treated as
	 * milliseconds.
	 */
	long locationtime;
	//记录时间
	long showtime;
	String lng;
	String lat;
	double latitude = 0.0;
	double longitude = 0.0;
	private List<Marker> list_tuijian_marker = new ArrayList<Marker>();
	BitmapDescriptor bdtuijian = BitmapDescriptorFactory.fromResource(R.drawable.icon_tuijian);
	private TextView tuijian_info;
	private View tuijian_view;
	public IMainContract.Presenter mPresenter;
	TextView kj_tv_usablesale;
	TextView sn_tv_usablesale;
	TextView cj_tv_usablesale;
	public GBSlideBar gbSlideBar;
	public boolean isLoadFinish = false;
	public static Activity context;
	@InjectView(R.id.pop_background)
	View pop_background;
	private BaiduMap mBaiduMap;
	private MainAttribute main;

	@Override
	public void onTuijian(LeadStopsGetNearbys mNearbys) {
		// The thread pool executor lets this run without queuing behind other AsyncTasks.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected void onPreExecute() {
				// onPreExecute runs on the UI thread. It removes the previous markers and inflates
				// the marker view only once.
				clearTuijian();
				if(tuijian_view == null || tuijian_info == null){
					LayoutInflater inflater = LayoutInflater.from(context);
					tuijian_view = inflater.inflate(R.layout.marker_tuijian, null);
					tuijian_info = (TextView) tuijian_view.findViewById(R.id.tv_info);
				}
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				if(mNearbys != null && mNearbys.points != null && !mNearbys.points.isEmpty()){
					// The points are sorted with the presenter's comparator first, so index 0 and
					// the loop order below follow that ranking.
					Collections.sort(mNearbys.points, MainPresenter.mComparator);
					List<PoiInfo> mPoiInfos = new ArrayList<>();
					for(GetNearbysPoints mGetPoint : mNearbys.points){
						PoiInfo poiinfo = new PoiInfo();
						poiinfo.uid = "zzbbx1008611bbxzz";
						poiinfo.name = mGetPoint.da_name;
						poiinfo.address = mGetPoint.da_address;
						poiinfo.city = mPresenter.isCity() ? mApplication.loctionSnCity : mApplication.loctionCity;
						LatLng mLatLng;
						if (mGetPoint.da_point != null && !mGetPoint.da_point.isEmpty()) {
							if (mGetPoint.da_point.size() > 1) {
								// da_point is read as [longitude, latitude]: index 1 goes to
								// latitude and index 0 to longitude. With a single value, latitude
								// is 0.0 and that value becomes the longitude.
								mLatLng = new LatLng(mGetPoint.da_point.get(1), mGetPoint.da_point.get(0));
							} else {
								mLatLng = new LatLng(0.0, mGetPoint.da_point.get(0));
							}
							poiinfo.location = mLatLng;
						}
						mPoiInfos.add(poiinfo);
					}
					// When exclusive is 1, the first sorted point becomes the start whatever its
					// distance. Otherwise the first point within 20 m of the current start is
					// taken.
					if(mNearbys.points.get(0).exclusive != 1){
						boolean fujin = false;
						for(PoiInfo mPoiInfo : mPoiInfos){
							LatLng p1LL = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity()));
							LatLng p2LL = new LatLng(mPoiInfo.location.latitude, mPoiInfo.location.longitude);
							// getDistance gives metres and the int cast truncates, so 20.9 m
							// counts as 20 and is accepted, while 21.0 m is skipped.
							int miles = (int) DistanceUtil.getDistance(p1LL, p2LL);
							if(miles > 20)
							{
								continue;
							}
							main.isStartRecommend = true;
							main.setStartName(mPoiInfo.city + " " + mPoiInfo.name);
							main.setStartAddress(mPoiInfo.address);
							main.setStartCity(mPoiInfo.city);
							main.setStartLatitude(mPoiInfo.location.latitude);
							main.setStartLongitude(mPoiInfo.location.longitude);
							mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
							fujin = true;
							break;
						}
						// Even when no point is within 20 m, the start view is still refreshed,
						// with the recommend flag cleared.
						if(!fujin){
							main.isStartRecommend = false;
							mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
						}
					}else{
						// Any exception here is swallowed, and fields set before it stay set.
						try {
							main.isStartRecommend = true;
							main.setStartName(mPoiInfos.get(0).city + " " + mNearbys.points.get(0).da_name);
							main.setStartAddress(mPoiInfos.get(0).address);
							main.setStartCity(mPoiInfos.get(0).city);
							main.setStartLatitude(mPoiInfos.get(0).location.latitude);
							main.setStartLongitude(mPoiInfos.get(0).location.longitude);
							mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
						}catch (Exception e){
						}
					}

					// Markers and the click handler are added only when not in city mode.
					if(!mPoiInfos.isEmpty() && !mPresenter.isCity()){
						for(int i = 0;i < mPoiInfos.size(); i++){
							try {
								tuijian_info.setText(mPoiInfos.get(i).name);
								// One marker view is reused, so its text is set first and a fresh
								// bitmap snapshot is taken for each point.
								bdtuijian = BitmapDescriptorFactory.fromBitmap(ViewBitmap.getViewBitmap(tuijian_view));
								Marker mMarker = null;
								LatLng ll = new LatLng(mPoiInfos.get(i).location.latitude, mPoiInfos.get(i).location.longitude);
								OverlayOptions oo = new MarkerOptions()
										.position(ll)
										.title(mPoiInfos.get(i).name)
										.icon(bdtuijian).zIndex(9).draggable(false);
								if (mBaiduMap != null){
									mMarker = (Marker) (mBaiduMap.addOverlay(oo));
								}
								list_tuijian_marker.add(mMarker);
							}catch (Exception e){
							}
						}

						// A tapped marker becomes the start. Its city is the current start city
						// and its address is the marker title, since the marker holds only title
						// and position.
						mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
							public boolean onMarkerClick(Marker marker) {
								main.isStartRecommend = true;
								main.setStartName(main.getStartCity(mPresenter.isCity()) + " " + marker.getTitle());
								main.setStartAddress(marker.getTitle());
								main.setStartCity(main.getStartCity(mPresenter.isCity()));
								main.setStartLatitude(marker.getPosition().latitude);
								main.setStartLongitude(marker.getPosition().longitude);
								mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
								return true;
							}
						});
					}
				}
				else{
					// A null or empty stop list marks the start as not recommended.
					main.isStartRecommend = false;
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onUsableSale(UsableSale mUsableSale) {
		TextView tv_usablesale = null;
		// View id 0 uses the sn label, 1 the cj label and 2 the kj label. Any other id leaves no
		// label to update.
		switch (mPresenter.getViewId()) {
			case 0:
				tv_usablesale = sn_tv_usablesale;
				break;
			case 1:
				tv_usablesale = cj_tv_usablesale;
				break;
			case 2:
				tv_usablesale = kj_tv_usablesale;
				break;
		}
		if (mUsableSale != null) {
			int sale_type = mUsableSale.price_detail.sale_type;
			double sale_amount = mUsableSale.price_detail.sale_amount;
			String sale_id = mUsableSale.price_detail.sale_id;
			// The sale values reach the presenter even when there is no label to show them.
			mPresenter.setSaleType(sale_type);
			mPresenter.setSaleAmount(sale_amount);
			mPresenter.setSaleId(sale_id);
			if (tv_usablesale != null) {
				// Type 0 hides the label. Types 1 and 2 insert the amount in red into their format
				// strings, and other types leave the label as it was.
				switch (sale_type) {
					case 0:
						tv_usablesale.setVisibility(View.GONE);
						break;
					case 1:
						tv_usablesale.setText(Html.fromHtml(String.format(context.getString(R.string.sale_type_submit), "<font color=\"#ff0000\">" + FormatUtil.onFormatPrice(sale_amount) + "</font>")));
						tv_usablesale.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_usablesale.setText(Html.fromHtml(String.format(context.getString(R.string.sale_type_online), "<font color=\"#ff0000\">" + FormatUtil.onFormatPrice(sale_amount) + "</font>")));
						tv_usablesale.setVisibility(View.VISIBLE);
						break;
				}
			}
		} else {
			tv_usablesale.setVisibility(View.GONE);
		}
	}

	@Override
	public void onOrderingFinish(ArrayList<MyOrderList> list) {
		mPresenter.showOrderListIng(true,list);
	}

	@Override
	public void onLocationResult(BDLocation location) {
		// When locating is on but the fix lacks a city or province, nothing happens. The location
		// view is shown only when locating is off.
		if (mPresenter.getIsLocation() && location != null && location.getCity() != null && location.getProvince() != null) {
			// isFirstClient2 limits the activity and location-info requests to the first usable
			// fix per application.
			if (mApplication.isFirstClient2) {
				mApplication.isFirstClient2 = false;
				RequestUtils.requestActivity(this, location.getCity());
				RequestUtils.requestLocationInfo(context, location.getLongitude(), location.getLatitude(), location.getProvince(), location.getCity());
			}
			main = MainAttribute.getInstance();
			// Only a start with no name is filled from the fix. Locating is switched off before
			// the task runs, so later fixes do not overwrite it.
			if(main.getStartName() == null || main.getStartName().equals("")){
				mPresenter.setIsLocation(false);
				new AsyncTask<Void, Void, Void>(){
					String address;
					String province;
					String city;
					String district;
					@Override
					protected Void doInBackground(Void... arg0) {
						city = location.getCity();
						district = location.getDistrict();
						// The district replaces the city when ToCity lists it. false checks the
						// list used for loctionCity and true the list used for loctionSnCity, so
						// the two can differ.
						if(ToCity.isDistrictExist(mApplication, district, false)){
							mApplication.loctionCity = district;
						}else{
							mApplication.loctionCity = city;
						}
						if(ToCity.isDistrictExist(mApplication, district, true)){
							mApplication.loctionSnCity = district;
						}else{
							mApplication.loctionSnCity = city;
						}
						String startaddress = location.getAddrStr().replace(getString(R.string.china) + location.getProvince() + location.getCity(), "");
						province = location.getProvince();
						address = location.getAddrStr();
						// The cut is a fixed two characters, not the length of the R.string.china
						// text, so that resource and this count must stay in step.
						if(address.startsWith(getString(R.string.china))) {
							address = address.substring(2, address.length());
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						String cjcity = mApplication.loctionCity;
						String sncity = mApplication.loctionSnCity;
						// The province+city prefix is removed, plus the district when the district
						// became the location city. For example, with address "PCDx", province
						// "P", city "C" and district "D": if cjcity is "D" the result is "x",
						// otherwise "Dx".
						String startaddress = address.replace(province + city + (district.equals(cjcity)?cjcity:""), "");
						String startaddress_sn = address.replace(province + city + (district.equals(sncity)?sncity:""), "");
						// Each start field is set twice. The plain call holds the loctionCity
						// variant and the call with true holds the loctionSnCity variant.
						main.setStartName(cjcity + " " + startaddress);
						main.setStartName(sncity + " " + startaddress_sn, true);
						main.setStartCity(cjcity);
						main.setStartCity(sncity, true);
						main.setStartAddress(address);
						main.setStartAddress(address, true);
						main.setStartLongitude(location.getLongitude());
						main.setStartLongitude(location.getLongitude(), true);
						main.setStartLatitude(location.getLatitude());
						main.setStartLatitude(location.getLatitude(), true);
						// The start is now a raw location, so both recommend flags are cleared.
						MainAttribute.getInstance().isStartRecommend = false;
						MainAttribute.getInstance().isEndRecommend = false;
						onLocationDeal();
						// locationtime must be set before onLocationShowAddress, which measures
						// the delay from it.
						locationtime = DateFormat.getTime();
						lat = location.getLatitude() + "";
						lng = location.getLongitude() + "";
						onLocationShowAddress(lat, lng);
						showCityType();
						// The not-opened city check waits until loading has finished.
						if(isLoadFinish) {
							setCityNotOpened();
						}
						super.onPostExecute(result);
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else if(!mPresenter.getIsLocation()){
			showMyLocationView();
		}
	}

	@Override
	public void onLocationResult(ReverseGeoCodeResult result) {
		if(mPresenter.getIsLocation() && result != null && result.getAddressDetail().city != null && result.getAddressDetail().province != null){
			if(mApplication.isFirstClient2){
				mApplication.isFirstClient2 = false;
				RequestUtils.requestActivity(this,result.getAddressDetail().city);
				RequestUtils.requestLocationInfo(context, result.getLocation().longitude, result.getLocation().latitude, result.getAddressDetail().province, result.getAddressDetail().city);
			}
			main = MainAttribute.getInstance();
			// Unlike the BDLocation path, a reverse-geocode result always overwrites the start,
			// even when a start name already exists.
			mPresenter.setIsLocation(false);
			new AsyncTask<Void, Void, Void>(){
				String address;
				String province;
				String city;
				String district;
				@Override
				protected Void doInBackground(Void... params) {
					city = result.getAddressDetail().city;
					district = result.getAddressDetail().district;
					if(ToCity.isDistrictExist(mApplication, district, false)){
						mApplication.loctionCity = district;
					}else{
						mApplication.loctionCity = city;
					}
					if(ToCity.isDistrictExist(mApplication, district, true)){
						mApplication.loctionSnCity = district;
					}else{
						mApplication.loctionSnCity = city;
					}
					province = result.getAddressDetail().province;
					address = result.getAddress();
					if(address.startsWith(getString(R.string.china))) {
						address = address.substring(2, address.length());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void mVoid) {
					String cjcity = mApplication.loctionCity;
					String sncity = mApplication.loctionSnCity;
					String startaddress = address.replace(province + city + (district.equals(cjcity)?cjcity:""), "");
					String startaddress_sn = address.replace(province + city + (district.equals(sncity)?sncity:""), "");
					main.setStartName(cjcity + " " + startaddress);
					main.setStartName(sncity + " " + startaddress_sn, true);
					main.setStartCity(cjcity);
					main.setStartCity(sncity, true);
					main.setStartAddress(address);
					main.setStartAddress(address, true);
					main.setStartLongitude(result.getLocation().longitude);
					main.setStartLongitude(result.getLocation().longitude, true);
					main.setStartLatitude(result.getLocation().latitude);
					main.setStartLatitude(result.getLocation().latitude, true);
					MainAttribute.getInstance().isStartRecommend = false;
					MainAttribute.getInstance().isEndRecommend = false;
					onLocationDeal();
					locationtime = DateFormat.getTime();
					lat = result.getLocation().latitude + "";
					lng = result.getLocation().longitude + "";
					onLocationShowAddress(lat, lng);
					showCityType();
					if(isLoadFinish) {
						setCityNotOpened();
					}
					super.onPostExecute(mVoid);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else if(!mPresenter.getIsLocation()){
			showMyLocationView();
		}
	}

	@Override
	public void onLocationFail(boolean isnet) {

	}

	@Override
	public void onLocationDeal() {
		// The slide bar goes back to its first item only when Value.isLocationHuhehaote holds and
		// not in city mode.
		if (Value.isLocationHuhehaote(context) && !mPresenter.isCity() && gbSlideBar != null) {
			gbSlideBar.setCurrentItem(0);
		}
	}

	@Override
	public void onLocationShowAddress(final String lat, final String lng) {
		// This runs only once locating has stopped and showtime has been recorded.
		if(!mPresenter.getIsLocation() && showtime != 0 && lat != null && lng != null){
			long difftime = Math.abs(locationtime - showtime);
			long delayMillis;
			// This keeps at least 1000 ms between showtime and the view refresh. For example, a
			// difference of 300 waits 700, and anything over 1000 runs at once.
			if(difftime > 1000){
				delayMillis = 0;
			}else if(difftime >= 0){
				delayMillis = 1000 - difftime;
			}else{
				delayMillis = 1000;
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all, IMainContract.SHAREVIEW_TYPE2.start);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all, IMainContract.SHAREVIEW_TYPE2.location);
					// Recommended stops are requested 500 ms after the start and location views
					// are refreshed.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							requesTuiJian(lat, lng);
						}
					}, 500);
				}
			}, delayMillis);
		}
	}

	@Override
	public void onAddressPopViewState(boolean isOpen) {

	}

	@Override
	public void onPopViewState(boolean isOpen) {
		if(isOpen) {
			// The half-transparent background dims the screen while the pop is open.
			pop_background.setVisibility(View.VISIBLE);
			pop_background.setBackgroundColor(getResources().getColor(R.color.transparent_50));
		} else {
			pop_background.setVisibility(View.GONE);
		}
	}
}
