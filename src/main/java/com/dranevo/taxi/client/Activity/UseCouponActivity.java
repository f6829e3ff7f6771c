/*
 * Lists the coupons a passenger can apply and hands the chosen one back to the calling screen with
 * result code 2000. initView builds an empty coupon list for the adapter and requests usable
 * coupons when UseCouponMsg holds a request spec. onNotifyData parses the JSON reply into Coupons,
 * appends them and calls setLine_CN. setLine_CN gathers line ids and names, labels each coupon
 * with its usable lines after a short delay, drops unlabeled coupons and refreshes the list and
 * the empty view. A row tap returns that coupon; the tv_right view returns a zero coupon.
 */
package com.dranevo.taxi.client.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.dranevo.api.gclient.msg.CouponMsg;
import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.CouponList;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Adapter.CouponAdapter;
import com.dranevo.taxi.client.Bean.Extra.UseCouponMsg;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.CouponUtils;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.ToCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseCouponActivity extends BaseBBXActivity implements
		CouponMsg,AdapterView.OnItemClickListener {

	@InjectView(R.id.layout_nodata)
	LinearLayout layout_nodata;

	@InjectView(R.id.listview)
	ListView listview;
	
	/**
	 * Given to mCouponAdapter in initView; onNotifyData appends to it and setLine_CN removes from
	 * it in place, so every change needs a notify to show.
	 */
	private List<Coupons> list;
	private CouponAdapter mCouponAdapter;

	private LineDB db_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_usecoupon);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		db_line = new LineDB();
		setTitle(true, getString(R.string.usbcoupon_title), -1, getString(R.string.coupon_no));
		list = new ArrayList<Coupons>();
		mCouponAdapter = new CouponAdapter(UseCouponActivity.this, list);
		listview.setOnItemClickListener(this);
		//得到上个界面传过来的数据
		Bundle mExtras = getIntent().getExtras();
		if (mExtras != null) {
			// Tells the adapter which coupon was already chosen; Bundle.getInt yields 0 for an
			// absent key, the same value used when there are no extras.
			mCouponAdapter.setCoupon_id(mExtras.getInt("coupon_id"));
		}else{
			mCouponAdapter.setCoupon_id(0);
		}
		listview.setAdapter(mCouponAdapter);
		
		// Without a stored request spec no request is sent here and the list stays empty.
		if(UseCouponMsg.mCouponUsableBulid!=null){
			RequestUtils.requestCouponUsable(context, UseCouponMsg.mCouponUsableBulid, true);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void desotryItems() {
	}

	/**
	 * Refreshes the rows first, then shows or hides the empty-state layout from the new count.
	 */
	public void notifyDataSetChanged(BaseAdapter adapter) {
		adapter.notifyDataSetChanged();
		onisShowNodata(adapter);
	}

	/**
	 * 判断是否显示缺省页
	 * @param adapter
	 */
	public void onisShowNodata(BaseAdapter adapter) {
		if (adapter.getCount() == 0) {
			layout_nodata.setVisibility(View.VISIBLE);
		} else {
			layout_nodata.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the "no coupon" result: sum "0" as a string, id 0 and not online, under the same
		// result code 2000 that a row tap uses.
		case R.id.tv_right://不使用优惠券
			Intent intent = new Intent();
			intent.putExtra("sum", "0");
			intent.putExtra("coupon_id", 0);
			intent.putExtra("coupon_online", false);
			setResult(2000, intent);
			finish();
			break;

		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * 根据线路编号和城内编号显示名称
	 */
	public void setLine_CN(){
		// 当前列表中所有线路编号
		List<String> list_line_num = new ArrayList<String>();
		// 当前列表中所有线路名称
		List<String> list_line_cn = new ArrayList<String>();
		
		// 当前列表中所有城内编号
		List<String> list_incity_num = new ArrayList<String>();
		// 当前列表中所有城内名称
		List<String> list_incity_cn = new ArrayList<String>();
		
		// Works on copies of ToCity's cached lists; if a copy is empty, that kind is read from
		// LineDB, true for the SN list and false for the CJ list.
		List<Cities> citieslist_SN = new ArrayList<Cities>();
		List<Cities> citieslist_CJ = new ArrayList<Cities>();
		citieslist_SN.addAll(ToCity.citieslist_SN);
		citieslist_CJ.addAll(ToCity.citieslist_CJ);
		if(citieslist_SN==null||citieslist_SN.isEmpty()){
			citieslist_SN.addAll(db_line.readAllDB(true));
		}
		if(citieslist_CJ==null||citieslist_CJ.isEmpty()){
			citieslist_CJ.addAll(db_line.readAllDB(false));
		}
		// 获取专线(创建list数据)
		for (int i = 0; i < citieslist_CJ.size(); i++) {
			// Fills two parallel lists with matching indexes: each CJ destination adds its line id
			// plus a name built from line_to_line with the origin and destination names, so a city
			// with two destinations adds two entries.
			for (To_Cities to_city : citieslist_CJ.get(i).getTo_CityList()) {
				list_line_num.add(to_city.getLine_id());
				list_line_cn.add(String.format(
						context.getString(R.string.line_to_line), citieslist_CJ
								.get(i).getCn_Name(), to_city.getCn_Name()));
			}
		}
		// 获取城内（支持多个城市）
		for (int i = 0; i < citieslist_SN.size(); i++) {
			// In-city lines keep just the destination name; the suffix 内 is added when a coupon
			// matches one.
			for (To_Cities to_city : citieslist_SN.get(i).getTo_CityList()) {
				list_incity_num.add(to_city.getLine_id());
				list_incity_cn.add(to_city.getCn_Name());
			}
		}
		
		// 延迟执行
		final Handler handler = new Handler();
		// Posted to a Handler on the calling thread's looper and run 10 ms later, so labeling and
		// pruning happen after onNotifyData's own notify has run.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				
				/****设置优惠券使用线路名称****/
				for (int z = 0; z < list.size(); z++) {
					// 循环得到优惠券里有效线路
					if(list.get(z).getMetadata()!=null){
						List<String> list_line = list.get(z).getMetadata().getUsableline();
					
						if(list_line!=null){
							// 临时线路名称
							String line = "";
							// 外循环优惠券返回有效线路（如果为*，跳出循环）
							lineloop:
							for (int i = 0; i < list_line.size(); i++) {
								// A wildcard, written as *, "*" or "[*]" once trimmed, labels the
								// coupon with the all-lines text and ends the scan, dropping any
								// names already added.
								if (list_line.get(i).trim().equals("*")||list_line.get(i).trim().equals("\"*\"")||list_line.get(i).trim().equals("\"[*]\"")) {
									try{
										Integer.parseInt(list.get(z).getMetadata().getUsabletype());
									}catch(Exception e){
										
									}
									line = getString(R.string.line_name_all);
									break lineloop;
								}else{
									// 循环所有专线线路
									for (int j = 0; j < list_line_num.size(); j++) {
										
										// Takes the first matching line id only; the same id is
										// then also checked against the in-city ids, so it can add
										// two names.
										if (list_line.get(i).trim().equals(list_line_num.get(j).trim())) {
											//不是第一条时加分隔符
											if(!line.equals("")){
												line+="、";
											}
											line+=list_line_cn.get(j);
											// 找到跳出该循环
											break;
										}
									}
									// 循环所有城内线路
									for (int j = 0; j < list_incity_num.size(); j++) {
										if (list_line.get(i).trim().equals(list_incity_num.get(j).trim())) {
											//不是第一条时加分隔符
											if(!line.equals("")){
												line+="、";
											}
											line+=list_incity_cn.get(j)+"内";
											// 找到跳出该循环
											break;
										}
									}
								}
							}
							
							// When no id matched, the label stays empty and the coupon is removed
							// below.
							String str_line = "";
							if (!line.equals("")) {
								str_line = String.format(getString(R.string.line_name), line);
							}
							// Coupons with null metadata or a null usableline skip this block, so
							// they are kept below only if their label is already non-empty.
							list.get(z).setLine_CN(str_line);
						}
					}
				}
				
				/*****移除线路名称为空的优惠券*****/
				for (int z = list.size() - 1; z >= 0; z--) {
					if (list.get(z).getLine_CN() == null) {
						list.remove(z);
					} else if (list.get(z).getLine_CN() != null
							&& list.get(z).getLine_CN().equals("")) {
						list.remove(z);
					}
				}
				
				/****更新列表数据****/
				notifyDataSetChanged(mCouponAdapter);
			}
		};
		handler.postDelayed(runnable, 10L);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View v,
			final int position, long id) {
		// Resetting the selected id to 0 and notifying clears the old selection before the tapped
		// row is marked.
		mCouponAdapter.setCoupon_id(0);
		mCouponAdapter.notifyDataSetChanged();
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Converts the adapter position to a child index among the visible rows; the row
				// is null when it is not on screen, and only the marking is then skipped.
				View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
				if (row != null) {
					CouponAdapter.ViewHolder vHollder = (CouponAdapter.ViewHolder) row.getTag();
					vHollder.layout_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.yhq_bg_down));
				}
				Intent intent = new Intent();
				// Returns the sum, id and type of list.get(position), and whether the coupon
				// counts as online, which CouponUtils.isMarkOnline derives from the metadata
				// paymode.
				intent.putExtra("sum", list.get(position).getSum());
				intent.putExtra("coupon_id", list.get(position).getId());
				intent.putExtra("coupon_online", CouponUtils.isMarkOnline(list.get(position).getMetadata().getPaymode()));
				intent.putExtra("coupon_type", list.get(position).getType());
				setResult(2000, intent);
				finish();
			}
		};
		handler.postDelayed(runnable, 10L);
	}

	@Override
	public void onNotifyData(ObserverListener.DATA_STATUS data_status, ObserverListener.DATA_TYPE data_type,
			int status, Object object) {
		switch (data_type) {
		// Each scalar field sits in its own try, so a missing or non-numeric value leaves that
		// field unset and the coupon is still kept.
		case COUPONUSABLE:// 获取优惠券列表
			if(object!=null){
				CouponList mCouponList = new CouponList();
				try {
					List<Coupons> coupons_list = new ArrayList<Coupons>();
					String str_Account = (String) object;
					JSONObject json = new JSONObject(str_Account);
					//获取优惠券数组
					JSONArray ja_CouponList = json.getJSONArray("coupons");
					for (int i = 0; i < ja_CouponList.length(); i++) {
						//封装优惠券信息
						Coupons mCoupons = new Coupons();
						//获取一张优惠券
						JSONObject jo = new JSONObject(ja_CouponList.get(i).toString());
						try {
							mCoupons.setId(Integer.parseInt(jo.getString("id")));
						} catch (Exception e) {
						}
						try {
							mCoupons.setSum(Integer.parseInt(jo.getString("sum")));
						} catch (Exception e) {
						}
						try {
							mCoupons.setTag(jo.getString("tag"));
						} catch (Exception e) {
						}
						try {
							mCoupons.setType(Integer.parseInt(jo.getString("type")));
						} catch (Exception e) {
						}
						try {
							mCoupons.setExpire_time(jo.getString("expire_time"));
						} catch (Exception e) {
						}
						try {
							mCoupons.setEnable_time(jo.getString("enable_time"));
						} catch (Exception e) {
						}
						try {
							mCoupons.setUseLimit(jo.getString("use_limit"));
						} catch (Exception e) {
						}
						//得到优惠券详情
						JSONObject jo_metadata = new JSONObject(jo.getString("metadata"));
						//封装优惠券详情
						Metadata mMetadata = new Metadata();
						//获取可用线路数组
						JSONArray ja_line = new JSONArray(jo_metadata.getString("usableline"));
						//封装可用线路
						List<String> list_line = new ArrayList<String>();
						for (int j = 0; j < ja_line.length(); j++) {
							//获取一条可用线路
							String str_line = ja_line.get(j).toString();
							list_line.add(str_line);
						}
						mMetadata.setUsableline(list_line);
						try {
							mMetadata.setUsabletype(jo_metadata.getString("usabletype"));
						} catch (Exception e) {
						}try {
							mMetadata.setUsableorder(jo_metadata.getString("usableorder"));
						} catch (Exception e) {
						}try {
							mMetadata.setUsabletime(jo_metadata.getString("usabletime"));
						} catch (Exception e) {
						}
						try {
							mMetadata.setPaymode(jo_metadata.getString("paymode"));
						} catch (Exception e) {
						}try {
							mMetadata.setSum_low_limit(jo_metadata.getString("sum_low_limit"));
						} catch (Exception e) {
						}
						try {
							mMetadata.setBusinessType(jo_metadata.getString("business_type"));
						} catch (Exception e) {
						}
						try {
							//获取汽车车型数组
							JSONArray ja_car = new JSONArray(jo_metadata.getString("car_class"));
							//封装车型信息
							List<Metadata.CarClass> list_car = new ArrayList<Metadata.CarClass>();
							//如果生效车型为所有车型
							if(ja_car.toString().contains("*")){
								Metadata.CarClass carclass = new Metadata().new CarClass();
								carclass.setName("*");
								list_car.add(carclass);
							}else{
								for (int j = 0; j < ja_car.length(); j++) {
									//获取一台车型信息
									JSONObject jo_car = new JSONObject(ja_car.get(j).toString());
									Metadata.CarClass carclass = new Metadata().new CarClass();
									carclass.setId(jo_car.getString("id"));
									carclass.setName(jo_car.getString("name"));
									list_car.add(carclass);
								}
							}
							mMetadata.setCarClass(list_car);
						} catch (Exception e) {
						}
						mCoupons.setMetadata(mMetadata);
						coupons_list.add(mCoupons);
					}
					mCouponList.setCouponList(coupons_list);
					// Appends rather than replaces, so another reply adds its coupons after the
					// ones already listed.
					list.addAll(mCouponList.getCouponList());
					setLine_CN();
					// Shows the unfiltered coupons at once; the posted task from setLine_CN later
					// prunes them and updates the empty view.
					mCouponAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
				}
			}
			break;
		default:
			break;
		}
	}
}
