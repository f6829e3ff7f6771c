/*
 * Collects candidate addresses from three sources and returns the one the user taps. On start a
 * reverse geocode of the current position fills the nearby list, with the current address first,
 * and for an intercity start a server call inserts recommended pick-up points right after it.
 * Typing filters the nearby and history lists by name or address and starts a forward geocode
 * whose hit is placed at the top. Every tap ends in onResult, which packs the choice into the
 * result Intent in the form the mode asks for and finishes the page.
 */
package com.dranevo.taxi.client.Activity.Address;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.api.sdk.model.passanger.LeadStopsGetNearbysBuild;
import com.dranevo.api.sdk.model.passanger.Return.GetNearbysPoints;
import com.dranevo.api.sdk.model.passanger.Return.LeadStopsGetNearbys;
import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.Adapter.EditAddressAdapter;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.LeadStopsGetNearbysTask;
import com.dranevo.taxi.client.Util.DateFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择地址：附近地点（逆地理编码，第一行为当前位置；城际时加推荐上车点）、历史和收藏地址、按名称搜索（附近和历史地址，及地理编码找到的任意城市的地点）。
 * extra_editaddress：1、3 起点，2、4 终点，5 其他地址。返回 address_* 和 address_isRecommend。
 */
public class EditAddressActivity extends PageActivity implements OnGetGeoCoderResultListener,
		AdapterView.OnItemClickListener, TextWatcher {
	/** 推荐上车点的标记，EditAddressAdapter 据此显示“推荐” */
	private static final String UID_RECOMMEND = "zzbbx1008611bbxzz";
	private EditText et_search;
	private ListView listview, listview_history;
	/**
	 * mode comes from extra_editaddress and picks the title and the result format; viewId comes
	 * from extra_viewid, where a nonzero value enables recommended points.
	 */
	private int mode, viewId;
	private AddressDB db_address;
	/**
	 * mGeoCoder does the one reverse geocode; mSearchGeoCoder is the forward geocoder for the
	 * newest keyword only.
	 */
	private GeoCoder mGeoCoder, mSearchGeoCoder;
	/**
	 * list_geocoder backs adapter_geocoder; list_search backs adapter_search and is rebuilt on
	 * each text change.
	 */
	private List<PoiInfo> list_geocoder = new ArrayList<PoiInfo>();
	private List<PoiInfo> list_search = new ArrayList<PoiInfo>();
	private List<Map<String, String>> list_history = new ArrayList<Map<String, String>>();
	private EditAddressAdapter adapter_geocoder, adapter_search;

	public EditAddressActivity() {
		super(R.layout.ui_activity_edit_address);
	}

	@Override
	protected void initView() {
		mode = getIntent().getIntExtra("extra_editaddress", 1);
		viewId = getIntent().getIntExtra("extra_viewid", 0);
		setTitle(getString(mode == 1 || mode == 3 ? R.string.ui_title_start
				: mode == 2 || mode == 4 ? R.string.ui_title_end : R.string.ui_title_address));
		et_search = (EditText) findViewById(R.id.et_search);
		listview = (ListView) findViewById(R.id.listview);
		listview_history = (ListView) findViewById(R.id.listview_history);
		db_address = new AddressDB();
		adapter_geocoder = new EditAddressAdapter(this, list_geocoder, EditAddressAdapter.TYPE_GEOCODER);
		adapter_search = new EditAddressAdapter(this, list_search, EditAddressAdapter.TYPE_SEARCH);
		listview.setAdapter(adapter_geocoder);
		listview.setOnItemClickListener(this);
		// History is copied once; both the history list view and the search filter read this copy.
		list_history.addAll(db_address.onReadDB());
		listview_history.setAdapter(new EditAddressAdapter(this, list_history, EditAddressAdapter.TYPE_COLLECT, db_address));
		listview_history.setOnItemClickListener(this);
		et_search.addTextChangedListener(this);
	}

	@Override
	protected void initData() {
		double lat = mApplication.latitude, lng = mApplication.longitude;
		// 0,0 is taken as no fix yet, so the application's ll_fail point is used instead.
		if (lat == 0 && lng == 0) {
			lat = mApplication.ll_fail.latitude;
			lng = mApplication.ll_fail.longitude;
		}
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
		// 城际的起点加推荐上车点
		if (viewId != 0 && (mode == 1 || mode == 3)) {
			LeadStopsGetNearbysBuild build = new LeadStopsGetNearbysBuild(this);
			build.lat = "" + lat;
			build.lng = "" + lng;
			build.time = DateFormat.getTime() / 1000;
			new LeadStopsGetNearbysTask(this, build, false, new LeadStopsGetNearbysTask.Back() {
				@Override
				public void success(Object object) {
					if (object instanceof LeadStopsGetNearbys && ((LeadStopsGetNearbys) object).points != null) {
						List<PoiInfo> list = new ArrayList<PoiInfo>();
						for (GetNearbysPoints point : ((LeadStopsGetNearbys) object).points) {
							// da_point lists longitude at index 0 and latitude at index 1, as the
							// LatLng below reads them; points with fewer than two values are
							// skipped.
							if (point.da_point == null || point.da_point.size() < 2)
								continue;
							PoiInfo poi = new PoiInfo();
							poi.uid = UID_RECOMMEND;
							poi.name = point.da_name;
							poi.address = point.da_address;
							poi.location = new LatLng(point.da_point.get(1), point.da_point.get(0));
							list.add(poi);
						}
						// Insert after the current-address row; if the reverse geocode has not
						// answered yet the list is empty, the points go to index 0, and its later
						// add(0) still puts the current address above them.
						list_geocoder.addAll(list_geocoder.isEmpty() ? 0 : 1, list);
						adapter_geocoder.notifyDataSetChanged();
					}
				}

				@Override
				public void fail(int status, String msg) {
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** 按名称搜到的地点（任意城市）排在搜索结果第一行 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed or empty geocode adds nothing, leaving only the local matches.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
			return;
		PoiInfo poi = new PoiInfo();
		poi.name = result.getAddress();
		poi.address = result.getAddress();
		poi.city = result.getCity();
		poi.location = result.getLocation();
		list_search.add(0, poi);
		adapter_search.notifyDataSetChanged();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Without address detail nothing is added, so the nearby list holds only any recommended
		// points.
		if (result == null || result.getAddressDetail() == null)
			return;
		String city = result.getAddressDetail().city;
		// 第一行为当前位置
		PoiInfo current = new PoiInfo();
		current.name = result.getAddress();
		current.address = result.getAddress();
		current.city = city;
		current.location = result.getLocation();
		list_geocoder.add(0, current);
		if (result.getPoiList() != null) {
			for (PoiInfo poi : result.getPoiList()) {
				// POIs without a city take the city of the address detail, so the returned
				// address_city is filled where the geocoder knows it.
				if (poi.city == null)
					poi.city = city;
				list_geocoder.add(poi);
			}
		}
		adapter_geocoder.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		// A blank or whitespace-only keyword switches the list back to the nearby results without
		// searching.
		if (key.equals("")) {
			listview.setAdapter(adapter_geocoder);
			return;
		}
		// Local matches are plain case-sensitive substring tests: "Road" does not match "road".
		list_search.clear();
		for (PoiInfo poi : list_geocoder) {
			if (contains(poi.name, key) || contains(poi.address, key))
				list_search.add(poi);
		}
		for (Map<String, String> map : list_history) {
			if (contains(map.get("address_name"), key) || contains(map.get("address_address"), key)) {
				PoiInfo poi = new PoiInfo();
				poi.name = map.get("address_name");
				poi.address = map.get("address_address");
				poi.city = map.get("address_city");
				// History rows store coordinates as strings, parsed here into the LatLng that
				// onItemClick later reads.
				poi.location = new LatLng(Double.parseDouble(map.get("address_latitude")),
						Double.parseDouble(map.get("address_longitude")));
				list_search.add(poi);
			}
		}
		listview.setAdapter(adapter_search);
		// Only one forward geocoder lives at a time: the previous one is destroyed, and the
		// identity check below drops any result from an older coder. Typing ab then abc, a late
		// answer for ab is ignored, so only the abc hit reaches list_search.
		if (mSearchGeoCoder != null)
			mSearchGeoCoder.destroy();
		final GeoCoder coder = GeoCoder.newInstance();
		mSearchGeoCoder = coder;
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (coder == mSearchGeoCoder)
					EditAddressActivity.this.onGetGeoCodeResult(result);
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		});
		// One geocode request goes out per text change, searching by the whole keyword.
		coder.geocode(new GeoCodeOption().address(key));
	}

	private static boolean contains(String text, String key) {
		return text != null && text.contains(key);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The history list holds maps, while the main list may show either adapter, so its item is
		// taken from whichever adapter is set now.
		if (parent == listview_history) {
			Map<String, String> map = list_history.get(position);
			onResult(map.get("address_name"), map.get("address_city"), map.get("address_address"),
					Double.parseDouble(map.get("address_longitude")), Double.parseDouble(map.get("address_latitude")), false);
		} else {
			PoiInfo poi = (PoiInfo) parent.getAdapter().getItem(position);
			// Rows without a location do nothing when tapped.
			if (poi.location == null)
				return;
			// Only rows built from the recommended points carry UID_RECOMMEND, so only they return
			// address_isRecommend true.
			onResult(poi.name, poi.city, poi.address, poi.location.longitude, poi.location.latitude,
					UID_RECOMMEND.equals(poi.uid));
		}
	}

	/**
	 * Every pick ends here: name, city, address and the recommend flag go out in all modes, and
	 * only the coordinate type and result code depend on mode.
	 */
	private void onResult(String name, String city, String address, double lng, double lat, boolean isRecommend) {
		Intent data = new Intent();
		data.putExtra("address_name", name);
		data.putExtra("address_city", city);
		data.putExtra("address_address", address);
		data.putExtra("address_isRecommend", isRecommend);
		if (mode == 5) {
			// 其他地址页按字符串读取坐标，结果码为 1
			data.putExtra("address_longitude", String.valueOf(lng));
			data.putExtra("address_latitude", String.valueOf(lat));
			setResult(1, data);
		} else {
			data.putExtra("address_longitude", lng);
			data.putExtra("address_latitude", lat);
			// Modes other than 5 get the coordinates as doubles with RESULT_OK.
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
