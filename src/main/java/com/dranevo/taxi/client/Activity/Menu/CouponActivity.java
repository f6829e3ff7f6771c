/*
 * Lists the usable coupons of the logged-in user. initData sends a coupon query through
 * RequestUtils, and the answer comes back to onNotifyData as a JSON string. Its "coupons" array is
 * parsed entry by entry into Coupons objects in the list the adapter shows. Line ids inside each
 * coupon become readable names through a map built from the locally stored line tables. The
 * empty-state view is shown whenever the list ends up empty.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.view.View;
import android.widget.ListView;

import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.CouponUsableBulid;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.Adapter.CouponAdapter;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.RequestUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券：不限订单条件（ordertype -1）查询用户的可用优惠券。
 */
public class CouponActivity extends PageActivity {
	/**
	 * Shared with mCouponAdapter. It is cleared and refilled in place, so the adapter keeps the
	 * same reference.
	 */
	private List<Coupons> list = new ArrayList<Coupons>();
	private CouponAdapter mCouponAdapter;
	private View layout_nodata;

	public CouponActivity() {
		super(R.layout.ui_activity_list);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_coupon));
		layout_nodata = findViewById(R.id.layout_nodata);
		mCouponAdapter = new CouponAdapter(this, list);
		((ListView) findViewById(R.id.listview)).setAdapter(mCouponAdapter);
	}

	@Override
	protected void initData() {
		CouponUsableBulid build = new CouponUsableBulid(this);
		// The uid and token come from the application object, so the query is made as the current
		// user.
		build.uid = mApplication.getUid();
		build.access_token = mApplication.getToken();
		build.ordertype = -1;
		RequestUtils.requestCouponUsable(this, build, true);
	}

	@Override
	public void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
		// Replies to other request types reaching this page are ignored, and the list is left as
		// it was.
		if (data_type != DATA_TYPE.COUPONUSABLE)
			return;
		// Cleared before the status check, so a failed request shows the empty view instead of
		// stale coupons.
		list.clear();
		if (data_status == DATA_STATUS.SUCCESS && object != null) {
			// Any JSON error ends parsing silently. Coupons added before the error stay in the
			// list and are still shown.
			try {
				JSONArray ja = new JSONObject((String) object).getJSONArray("coupons");
				// Built once per reply and shared by all coupons, since building it reads both
				// line tables from the database.
				Map<String, String> lines = getLineNames();
				for (int i = 0; i < ja.length(); i++) {
					list.add(parse(ja.getJSONObject(i), lines));
				}
			} catch (Exception e) {
			}
		}
		mCouponAdapter.notifyDataSetChanged();
		layout_nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Scalar fields use optInt/optString, so absent keys become 0 or "". "metadata" is read with
	 * getString and must be present. It is a JSON string that is parsed a second time, and its
	 * usableline is itself a JSON array string of line ids.
	 */
	private Coupons parse(JSONObject jo, Map<String, String> lines) throws Exception {
		Coupons coupons = new Coupons();
		coupons.setId(jo.optInt("id"));
		coupons.setSum(jo.optInt("sum"));
		coupons.setTag(jo.optString("tag"));
		coupons.setType(jo.optInt("type"));
		coupons.setExpire_time(jo.optString("expire_time"));
		coupons.setEnable_time(jo.optString("enable_time"));
		coupons.setUseLimit(jo.optString("use_limit"));
		JSONObject jm = new JSONObject(jo.getString("metadata"));
		Metadata metadata = new Metadata();
		List<String> usableline = new ArrayList<String>();
		String line_cn = "";
		// A missing usableline defaults to "[]". That gives no line ids and therefore the
		// all-lines label.
		JSONArray ja_line = new JSONArray(jm.optString("usableline", "[]"));
		for (int j = 0; j < ja_line.length(); j++) {
			String id = ja_line.getString(j);
			usableline.add(id);
			// "*" stays in usableline but is left out of the display text. Unknown ids are shown
			// as the raw id. Example: ["12","*","99"] with only 12 known as "A-B" gives "A-B、99".
			if (!id.equals("*"))
				line_cn += (line_cn.equals("") ? "" : "、") + (lines.containsKey(id) ? lines.get(id) : id);
		}
		// An empty display string, from no ids or only "*", shows the all-lines text instead.
		coupons.setLine_CN(line_cn.equals("") ? getString(R.string.line_name_all) : line_cn);
		metadata.setUsableline(usableline);
		metadata.setUsabletype(jm.optString("usabletype"));
		metadata.setUsableorder(jm.optString("usableorder"));
		metadata.setUsabletime(jm.optString("usabletime"));
		metadata.setPaymode(jm.optString("paymode"));
		metadata.setSum_low_limit(jm.optString("sum_low_limit"));
		metadata.setBusinessType(jm.optString("business_type"));
		List<Metadata.CarClass> list_car = new ArrayList<Metadata.CarClass>();
		String car = jm.optString("car_class", "[]");
		// A "*" anywhere in the raw car_class text gives a single CarClass named "*". Otherwise
		// each array element must be an object, and its id and name are read.
		if (car.contains("*")) {
			Metadata.CarClass carclass = metadata.new CarClass();
			carclass.setName("*");
			list_car.add(carclass);
		} else {
			JSONArray ja_car = new JSONArray(car);
			for (int j = 0; j < ja_car.length(); j++) {
				Metadata.CarClass carclass = metadata.new CarClass();
				carclass.setId(ja_car.getJSONObject(j).optString("id"));
				carclass.setName(ja_car.getJSONObject(j).optString("name"));
				list_car.add(carclass);
			}
		}
		metadata.setCarClass(list_car);
		coupons.setMetadata(metadata);
		return coupons;
	}

	/** 线路编号 → 名称（城际为“起点-终点”，市内为城市名） */
	private Map<String, String> getLineNames() {
		// Ids from readAllDB(false) get the line_to_line format of start and destination city
		// names. The readAllDB(true) pass runs second, so an id present in both ends up with the
		// plain destination name.
		Map<String, String> map = new HashMap<String, String>();
		LineDB db_line = new LineDB();
		for (Cities city : db_line.readAllDB(false)) {
			for (To_Cities to : city.getTo_CityList()) {
				map.put(to.getLine_id(), String.format(getString(R.string.line_to_line), city.getCn_Name(), to.getCn_Name()));
			}
		}
		for (Cities city : db_line.readAllDB(true)) {
			for (To_Cities to : city.getTo_CityList()) {
				map.put(to.getLine_id(), to.getCn_Name());
			}
		}
		return map;
	}
}
