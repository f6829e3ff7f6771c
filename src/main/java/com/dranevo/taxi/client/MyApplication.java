/*
 * Application singleton that holds the session, location and city-list state the rest of the app
 * reads. onCreate loads the stored user fields, configures the location client and copies the
 * bundled city database. Screens then call onStartLocation. Each fix passes through
 * MyLocationListenner into the location fields and out to the registered OnLocationResultListener
 * callbacks, or goes to reverse geocoding when the fix has no city. City pickers call
 * onPrepareCity, which rebuilds the section, map and position structures and posts a message whose
 * handler notifies every EventHandler.
 */
package com.dranevo.taxi.client;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.androidapi.util.DebugUtil;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.sdk.Config;
import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.util.LogUtils;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Adapter.City.CityAdapter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.City;
import com.dranevo.taxi.client.Bean.LogMsg;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.CityDB;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Util.AppStarted;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.Util.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 程序入口
 */
public class MyApplication extends Application implements OnGetGeoCoderResultListener {
	/**
	 * Set only in initData at the end of onCreate, so getInstance returns null before then;
	 * isLogin also reads through it.
	 */
	private static MyApplication mApplication;
	/**
	 * Static so the static mHandler can reach it; setEventHandler skips duplicates.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>(); // 监听所有事件分发
	/**
	 * 登录服务类
	 */
	public LoginService loginservice;

	/**
	 * 定位类型
	 * @see R.string#loctionType_no 没有定位
	 * @see R.string#loctionType_gps 卫星定位
	 * @see R.string#loctionType_network 网络定位
	 */
	public String loctionType = ""; // 定位类型
	public String loctionCity = ""; // 定位城市
	public String loctionSnCity = ""; // 定位城市_去市
	public double longitude = 0;// 经度
	public double latitude = 0;// 纬度
	public String user_phone = "";// 用户号码
	public String user_name = "";// 用户姓名
	public String user_sex = "";
	public String user_type = "";
	public String token = "";
	public String uid = "";
	public boolean isFirstClient2 = false;
	public boolean isFirstClient = false;
	public boolean isFirstActivity = true;
	public LocationClient locationclient;
	public MyLocationListenner mMyLocationListener;
	public LocationClientOption option;
	public BDLocation mLocation;// 地址信息
	public ReverseGeoCodeResult mResult;
	public LatLng ll_fail = new LatLng(24.489894, 118.187474);// 去哪儿定位不成功给个定位点

	public void addActivity(Activity act) {
		activityList.add(act);
	}

	/**
	 * Fills uid from the encrypted stored token only while the field is empty; if nothing is
	 * stored it stays empty and the next call reads storage again.
	 */
	public String getUid() {
		if (uid.equals("")) {
			Token Mytoken = SharedPreEncryptUtil.getStringEncryptValue(this, SharedPreEncryptUtil.TokenAndUid, "");
			if (Mytoken != null && !Mytoken.equals("")) {
				uid = Mytoken.uid;
			}
		}
		return uid;
	}

	/**
	 * Same lazy load as getUid, but for the access token.
	 */
	public String getToken() {
		if (token.equals("")) {
			Token Mytoken = SharedPreEncryptUtil.getStringEncryptValue(this, SharedPreEncryptUtil.TokenAndUid, "");
			if (Mytoken != null && !Mytoken.equals("")) {
				token = Mytoken.access_token;
			}
		}
		return token;
	}

	/**
	 * Logged in means both uid and token resolve to non-empty strings, each possibly loaded from
	 * storage on this call.
	 */
	public boolean isLogin() {
		return mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null
				&& !mApplication.getToken().equals("");
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/*
	 * 得到程序的实例
	 */
	public static synchronized MyApplication getInstance() {
		return mApplication;
	}

	/*
	 * 程序的入口
	 */
	@Override
	public void onCreate() {
		// The default city is set before any fix, so prepareCityList can already add a location
		// section.
		loctionCity = getString(R.string.default_city);// 先给予默认地址
		DebugUtil.isDebug = false;
		SDK.GetSDK().init(getApplicationContext());

		LogUtils.initConfig(this, Value.BBX_PATH);
		init();

		onLocation();

		// initData assigns the singleton last, so code reached from init or onLocation must not go
		// through getInstance or isLogin.
		initData();
	}

	public void init() {
		// Maps the build variant to Config.APP: 0 for bbx, 2 for tianshang; any other variant
		// leaves the value unchanged.
		switch (VersionUtils.getVersionType(getApplicationContext())) {
		case bbx:
			Config.APP = 0;
			break;
		case tianshang:
			Config.APP = 2;
			break;
		default:
			break;
		}

		user_phone = SharedPreUtil.getStringValue(MyApplication.this, SharedPreEncryptUtil.phone, "");
		user_name = SharedPreUtil.getStringValue(MyApplication.this, SharedPreEncryptUtil.user_name, "");

		MainAttribute main = MainAttribute.getInstance();
		main.setTel(user_phone);
		// An empty stored name keeps whatever name MainAttribute already holds.
		main.setName((user_name == null || user_name.equals("")) ? main.getName() : user_name);
		// Arms the one-time startup request; getIsStartUp also requires a login before it fires.
		setIsStartUp(true);
	}

	/**
	 * Only configures the client; no fixes arrive until onStartLocation registers a listener and
	 * starts it.
	 */
	public void onLocation() {
		SDKInitializer.initialize(this);
		loctionType = getApplicationContext().getString(R.string.loctionType_no);
		option = new LocationClientOption();// 配置定位SDK参数
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位,电池
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标； bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
		option.disableCache(false);// 启用缓存定位
		// 1000 ms means a fix about every second; onChangeLocation replaces this value.
		option.setScanSpan(1000);// 可选，设置发起定位请求的间隔，int类型，单位ms,如果设置为0，则代表单次定位，即仅定位一次，默认为0
		option.setNeedDeviceDirect(true);// 可选，设置是否需要设备方向结果
		locationclient = new LocationClient(getApplicationContext());
	}

	/**
	 * mMyLocationListener doubles as the running flag: a second call while started does nothing,
	 * and onStopLocation clears it so a later start works. Exceptions are swallowed, so a failure
	 * leaves location off without notice.
	 */
	public void onStartLocation() {
		try {
			if (mMyLocationListener == null) {
				LogUtils.e(LogMsg.LOCATION, "开始定位");
				locationclient.setLocOption(option);
				mMyLocationListener = new MyLocationListenner();
				locationclient.registerLocationListener(mMyLocationListener);
				locationclient.start();// 开始定位
			}
		} catch (Exception e) {
		}
	}

	public void onStopLocation() {
		try {
			LogUtils.e(LogMsg.LOCATION, "取消定位");
			locationclient.setLocOption(null);
			locationclient.unRegisterLocationListener(mMyLocationListener);
			locationclient.stop();
			mMyLocationListener = null;
		} catch (Exception e) {
		}
	}

	/**
	 * The new interval only reaches the client through setLocOption in onStartLocation, hence the
	 * restart; e.g. onChangeLocation(5000) stops, sets 5000 ms and starts again.
	 */
	public void onChangeLocation(int time) {
		onStopLocation();
		option.setScanSpan(time);// 改变定位时间
		onStartLocation();
	}

	/**
	 * Called per fix: records the location, its type and coordinates, then resolves the city
	 * either from the fix itself or through reverse geocoding.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			if (location != null) {
				// 接收位置信息
				mLocation = location;
				// Other location types keep the previous loctionType value.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					loctionType = getApplicationContext().getString(R.string.loctionType_gps);
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					loctionType = getApplicationContext().getString(R.string.loctionType_network);
				}

				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// Zero coordinates count as no fix, so the last good longitude and latitude stay.
				if (ll.latitude != 0 && ll.longitude != 0) {
					longitude = ll.longitude;
					latitude = ll.latitude;// 获取经纬度信息
				}
				// The SDK can report the city as the text "null"; that case, like a real null,
				// goes to onGeoCoder with the last stored coordinates.
				if (location.getCity() != null && !location.getCity().equals("null")) {

					Config.CITY = location.getCity();
					if (getIsStartUp()) {
						RequestUtils.requesStartUp(getApplicationContext(), location.getProvince());
						setIsStartUp(false);
					}
					// District checks run in the background, and listeners are called in
					// onPostExecute on the main thread. The false/true flag selects which check
					// ToCity applies, giving loctionCity and loctionSnCity separately; a district
					// that fails the check falls back to the city name.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							if (ToCity.isDistrictExist(mApplication, location.getDistrict(), false)) {
								loctionCity = location.getDistrict();
							} else {
								loctionCity = location.getCity();
							}
							if (ToCity.isDistrictExist(mApplication, location.getDistrict(), true)) {
								loctionSnCity = location.getDistrict();
							} else {
								loctionSnCity = location.getCity();// 去市
							}

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {

							if (!mOnLocationResultListener_list.isEmpty()) {
								for (int i = 0; i < mOnLocationResultListener_list.size(); i++) {
									mOnLocationResultListener_list.get(i).onLocationResult(location);
								}
							}

							super.onPostExecute(result);
						}

					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					onGeoCoder(latitude, longitude);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * A first pinyin starting with a Latin letter gets its own section; anything else goes into
	 * "#".
	 */
	private static final String FORMAT = "^[a-z,A-Z].*$";
	public static final int CITY_LIST_SCUESS = 0;
	private CityDB cityDB;
	/**
	 * Set true only by mHandler after onPrepareCity posts CITY_LIST_SCUESS, and reset to false
	 * when a rebuild starts.
	 */
	public static boolean isCityListComplite = false;// 城市信息填充完成
	private List<City> cityList;
	/**
	 * mSections orders the section keys, mMap maps each key to its cities, and mPositions and
	 * mIndexer give the flat row where each section starts.
	 */
	private List<String> mSections;
	private Map<String, List<City>> mMap;
	private List<Integer> mPositions;
	private Map<String, Integer> mIndexer;

	private void initData() {
		mApplication = this;
		initCityList();
	}

	/**
	 * Synchronized lazy open; normally returns the instance initCityList opened at startup.
	 */
	public synchronized CityDB getCityDB() {
		if (cityDB == null) {
			cityDB = openCityDB();
		}
		return cityDB;
	}

	/**
	 * Copies the bundled city.db asset into the app data folder on first run, then opens that
	 * file; an I/O failure shows the message and ends the process.
	 */
	private CityDB openCityDB() {
		String path = "/data" + Environment.getDataDirectory().getAbsolutePath() + File.separator
				+ AppStarted.getAppPackageName(this) + File.separator + "city.db";
		File db = new File(path);
		// An existing file is kept as is, so the asset is copied only when the file is absent.
		if (!db.exists()) {
			try {
				InputStream is = getAssets().open("city.db");
				FileOutputStream fos = new FileOutputStream(db);
				byte[] buffer = new byte[1024];
				int len = 0;
				while (-1 != (len = is.read(buffer))) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				LogUtils.e("", e.getMessage() + "");
				e.printStackTrace();
				Toast.makeText(mApplication, e.getMessage(), Toast.LENGTH_SHORT).show();
				System.exit(0);
			}
		}
		CityDB cityDB = new CityDB(this, path);
		return cityDB;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public List<String> getSections() {
		return mSections;
	}

	public Map<String, List<City>> getMap() {
		return mMap;
	}

	public List<Integer> getPositions() {
		return mPositions;
	}

	public Map<String, Integer> getIndexer() {
		return mIndexer;
	}

	public boolean isCityListComplite() {
		return isCityListComplite;
	}

	/**
	 * Creates empty containers so the getters return non-null lists after onCreate; only
	 * prepareCityList fills them.
	 */
	private void initCityList() {
		cityList = new ArrayList<City>();
		mSections = new ArrayList<String>();
		mMap = new HashMap<String, List<City>>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		cityDB = openCityDB();
		new Thread(new Runnable() {
			@Override
			public void run() {
				isCityListComplite = false;
			}
		}).start();
	}

	/**
	 * Rebuilds on the caller's thread, then posts to mHandler so the EventHandler callbacks run on
	 * the handler's looper.
	 */
	public void onPrepareCity(List<City> cityList, boolean isShowLetter) {
		isCityListComplite = false;
		prepareCityList(cityList, isShowLetter);
		mHandler.sendEmptyMessage(CITY_LIST_SCUESS);
	}

	/**
	 * Clears cityList, sections, map and positions but not mIndexer; each section present in this
	 * build overwrites its own indexer entry.
	 */
	public boolean prepareCityList(List<City> cityList, boolean isShowLetter) {
		this.cityList.clear();
		mSections.clear();
		mMap.clear();
		mPositions.clear();

		this.cityList.addAll(cityList);
		// With letters, cities group by first pinyin; e.g. Beijing (B), Baoding (B) and Chengdu
		// (C) give sections B and C.
		if (isShowLetter) {
			for (City city : cityList) {
				String firstName = city.getFirstPY();
				if (firstName.matches(FORMAT)) {
					if (mSections.contains(firstName)) {
						mMap.get(firstName).add(city);
					} else {
						mSections.add(firstName);
						List<City> list = new ArrayList<City>();
						list.add(city);
						mMap.put(firstName, list);
					}
				} else {
					if (mSections.contains("#")) {
						mMap.get("#").add(city);
					} else {
						mSections.add("#");
						List<City> list = new ArrayList<City>();
						list.add(city);
						mMap.put("#", list);
					}
				}
			}
		} else {
			// Without letters, all cities form one section under CityAdapter.open_title, holding
			// the passed list itself.
			String group = CityAdapter.open_title;
			mSections.add(group);
			mMap.put(group, cityList);
		}
		// Sorting uses String order, so "#" comes before the letters, and it runs before the
		// location section is inserted, so that section stays first.
		Collections.sort(mSections);
		// A non-empty loctionCity adds a one-entry section holding a City with only its name set.
		if (loctionCity != null && !loctionCity.equals("")) {
			String group = CityAdapter.Location_title;
			mSections.add(0, group);
			List<City> LocationCity_list = new ArrayList<City>();
			City city = new City();
			city.setCity(loctionCity);
			LocationCity_list.add(city);
			mMap.put(group, LocationCity_list);
		}
		// Start positions are running totals of section sizes: sections of sizes 1, 3 and 2 start
		// at 0, 1 and 4.
		int position = 0;
		for (int i = 0; i < mSections.size(); i++) {
			mIndexer.put(mSections.get(i), position);
			mPositions.add(position);
			position += mMap.get(mSections.get(i)).size();
		}
		return true;
	}

	private boolean isStartup = true;
	/**
	 * Filled by addActivity so exit can finish every recorded activity; nothing in this class
	 * removes entries.
	 */
	public List<Activity> activityList = new LinkedList<Activity>();
	public ArrayList<OnLocationResultListener> mOnLocationResultListener_list = new ArrayList<OnLocationResultListener>();
	/**
	 * Bind callback for LoginService: loginservice is null until connected and again after a
	 * disconnect.
	 */
	public ServiceConnection mSc = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			loginservice = ((LoginService.MyBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			loginservice = null;
		}
	};

	public void setEventHandler(EventHandler hEventHandler) {
		if (mListeners.contains(hEventHandler)) {
			return;
		}
		mListeners.add(hEventHandler);
	}

	public void removeEventHandler(EventHandler hEventHandler) {
		mListeners.remove(hEventHandler);
	}

	public static interface EventHandler {
		void onCityComplite();

		void onNetChange();
	};

	private GeoCoder mSearch = null; // 逆地址

	/**
	 * With network and non-zero coordinates, starts an asynchronous reverse geocode answered in
	 * onGetReverseGeoCodeResult; otherwise listeners get onLocationFail(true) for zero coordinates
	 * or onLocationFail(false) for no network.
	 */
	public void onGeoCoder(double latitude, double longitude) {// 经纬度转位置信息

		if (NetworkDetector.detect(MyApplication.this)) {
			LatLng ptCenter = new LatLng(latitude, longitude);
			if (ptCenter.latitude != 0 && ptCenter.longitude != 0) {
				// 初始化搜索模块，注册搜索事件监听
				mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(this);// 注册地址编码事件监听者；
				mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));
			} else {
				if (!mOnLocationResultListener_list.isEmpty()) {
					for (int i = 0; i < mOnLocationResultListener_list.size(); i++) {
						mOnLocationResultListener_list.get(i).onLocationFail(true);
					}
				}
			}
		} else {
			if (!mOnLocationResultListener_list.isEmpty()) {
				for (int i = 0; i < mOnLocationResultListener_list.size(); i++) {
					mOnLocationResultListener_list.get(i).onLocationFail(false);
				}
			}
		}

	}

	public interface OnLocationResultListener {
		void onLocationResult(ReverseGeoCodeResult result);

		void onLocationResult(BDLocation location);

		/**
		 * The flag is true when the network was up but the coordinates were zero, and false when
		 * there was no network.
		 */
		void onLocationFail(boolean isSucc);// 定位结果
	}

	/**
	 * Duplicates are ignored, so each listener is called once per event.
	 */
	public void setOnLocationResultListener(OnLocationResultListener mOnLocationResultListener) {
		if (mOnLocationResultListener_list.contains(mOnLocationResultListener)) {
			return;
		}
		mOnLocationResultListener_list.add(mOnLocationResultListener);
	}

	public void removeOnLocationResultListener(OnLocationResultListener mOnLocationResultListener) {
		mOnLocationResultListener_list.remove(mOnLocationResultListener);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Failed or null results end here with no listener callback.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// Only results with a POI list update state, and this path does not touch loctionSnCity.
		if (result.getPoiList() != null) {
			mResult = result;
			loctionCity = result.getAddressDetail().city;
			if (loctionCity != null) {
				Config.CITY = loctionCity;
				// Same one-time startup request as the direct-fix path; whichever path first sees
				// a city while logged in sends it.
				if (getIsStartUp()) {
					RequestUtils.requesStartUp(getApplicationContext(), result.getAddressDetail().province);
					setIsStartUp(false);
				}
				if (!mOnLocationResultListener_list.isEmpty()) {
					for (int i = 0; i < mOnLocationResultListener_list.size(); i++) {
						mOnLocationResultListener_list.get(i).onLocationResult(result);
					}
				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this static
	 * field.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CITY_LIST_SCUESS:
				isCityListComplite = true;
				if (mListeners.size() > 0) {// 通知接口完成加载
					for (EventHandler handler : mListeners) {
						handler.onCityComplite();
					}
				}
				break;
			}
		};
	};

	/**
	 * 关闭所有已记录的Activity
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public void setIsStartUp(boolean isStartup) {
		this.isStartup = isStartup;
	}

	/**
	 * True only while the flag is armed and the user is logged in; a fix before login leaves it
	 * armed for a later fix.
	 */
	public boolean getIsStartUp() {
		return isStartup && isLogin();
	}
}
