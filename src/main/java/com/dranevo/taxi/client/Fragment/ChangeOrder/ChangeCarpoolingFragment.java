/*
 * Lets the user edit a carpool order. Every field lives in the shared ChangeAttribute instance:
 * time, start and end address, contact, passenger count, message and flight. onCreateView inflates
 * the layout; init then binds the views, seeds the phone and registers the click and menu
 * listeners; initView copies the shared state into the views. Edits come back three ways: picker
 * and popup callbacks that write the state directly, child activity results sorted by request code
 * in onActivityResult, and location callbacks that fill the start point and then unregister. A
 * menu click in ChangeOrderActivity reruns initView so the screen re-reads the shared state.
 */
package com.dranevo.taxi.client.Fragment.ChangeOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.taxi.client.Activity.Address.EditAddressActivity;
import com.dranevo.taxi.client.Activity.Base.BaseFragment;
import com.dranevo.taxi.client.Activity.ContactPersonActivity;
import com.dranevo.taxi.client.Activity.LeaveMessageActivity;
import com.dranevo.taxi.client.Activity.Order.ChangeOrderActivity;
import com.dranevo.taxi.client.Bean.Attribute.ChangeAttribute;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.mydatepicker.wheelview.WheelView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Serves as click handler for its own rows, as location listener for MyApplication and as menu
 * listener for ChangeOrderActivity.
 */
public class ChangeCarpoolingFragment extends BaseFragment implements
		View.OnClickListener, MyApplication.OnLocationResultListener,
		ChangeOrderActivity.OnMenuClickListener {

	/**
	 * Host activity captured in onCreateView; used for intents, strings and colors, and as the key
	 * for the shared picker and popup instances.
	 */
	private Activity mContext;
	private MyApplication mApplication;
	/**
	 * Shared singleton that holds the order being edited; every handler here writes into it and
	 * initView rebuilds the screen from it.
	 */
	private ChangeAttribute change_attribute;

	private TextView tv_time;
	private TextView tv_plane_numble;
	private TextView tv_plane_time;
	private TextView tv_start_address;
	private TextView tv_end_address;
	private TextView tv_telephone;
	private TextView tv_people_number;
	private TextView tv_message;

	private RelativeLayout layout_convert;
	private RelativeLayout layout_people;
	private RelativeLayout layout_start_address;
	private RelativeLayout layout_end_address;
	private RelativeLayout layout_message;
	private RelativeLayout timelayout;
	private RelativeLayout personlayout;
	private LinearLayout layout_start_collecte;
	private LinearLayout layout_end_collecte;

	private RelativeLayout layout_plane;
	private ImageView iv__plane_delete;
	private String old_order_id;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		// The order matters: mApplication and change_attribute must be assigned before init reads
		// them, and init must find the views before initView writes to them.
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		setContentView(R.layout.main_carpooling);

		mApplication = MyApplication.getInstance();
		change_attribute = ChangeAttribute.getInstance();

		init();
		initView();
	}

	/**
	 * Android recreates fragments through the public no-argument constructor, so old_order_id is
	 * not restored after recreation.
	 */
	public ChangeCarpoolingFragment() {
	}

	public ChangeCarpoolingFragment(String old_order_id) {
		this.old_order_id = old_order_id;
	}
	private void init() {
		// Overwrites any stored telephone with the application's user_phone each time the view is
		// created, before initView shows it.
		change_attribute.setTel(mApplication.user_phone);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_plane_numble = (TextView) findViewById(R.id.tv_plane_numble);
		tv_plane_time = (TextView) findViewById(R.id.tv_plane_time);
		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_people_number = (TextView) findViewById(R.id.tv_people_number);
		tv_message = (TextView) findViewById(R.id.tv_message);

		timelayout = (RelativeLayout) findViewById(R.id.timelayout);
		layout_plane = (RelativeLayout) findViewById(R.id.layout_plane);
		personlayout = (RelativeLayout) findViewById(R.id.personlayout);
		layout_convert = (RelativeLayout) findViewById(R.id.layout_convert); // 互换起终点
		layout_people = (RelativeLayout) findViewById(R.id.layout_people);
		layout_start_address = (RelativeLayout) findViewById(R.id.layout_start_address); // 起点
		layout_end_address = (RelativeLayout) findViewById(R.id.layout_end_address); // 目的地
		layout_message = (RelativeLayout) findViewById(R.id.layout_message); // 跳转到留言界面

		layout_start_collecte = (LinearLayout) findViewById(R.id.layout_start_collecte); // 起点（地址簿）
		layout_end_collecte = (LinearLayout) findViewById(R.id.layout_end_collecte); // 目的地（地址簿）

		iv__plane_delete = (ImageView) findViewById(R.id.iv__plane_delete);

		timelayout.setOnClickListener(this);
		personlayout.setOnClickListener(this);
		layout_convert.setOnClickListener(this);
		layout_people.setOnClickListener(this);
		layout_start_address.setOnClickListener(this);
		layout_end_address.setOnClickListener(this);
		iv__plane_delete.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		layout_start_collecte.setOnClickListener(this);
		layout_end_collecte.setOnClickListener(this);
		
		// Registered on ChangeOrderActivity itself; OnMenuClick then triggers initView.
		ChangeOrderActivity.setOnMenuClickListener(this);

	}

	private void initView() {
		// Only pushes shared state into views, so it can run again after each result or menu click
		// without side effects on the order.
		tv_time.setText(change_attribute.getTime());
		if (change_attribute.getStartName() != null&&!change_attribute.getStartName().equals(""))
			tv_start_address.setText(change_attribute.getStartName());
		tv_start_address.setText(change_attribute.getStartName());
		if (change_attribute.getEndName() != null&&!change_attribute.getEndName().equals(""))
			tv_end_address.setText(change_attribute.getEndName());
		// The contact line needs a non-null name and a non-empty phone; an empty name shows the
		// R.string.i text in its place, e.g. name "" gives "<that text>-<formatted phone>".
		if(change_attribute.getName()!=null&&change_attribute.getTel()!=null&&!change_attribute.getTel().equals(""))
			tv_telephone.setText((change_attribute.getName().equals("") ? mContext.getString(R.string.i)
					: change_attribute.getName())
					+ "-"
					+ FormatUtil.onFormatTelephone(change_attribute.getTel()));
		tv_people_number.setText(String.format(mContext.getString(R.string.num),
				change_attribute.getCount()));
		// Without a message the layout's default text and color stay in place.
		if (change_attribute.getMessage_PC() != null) {
			tv_message.setTextColor(mContext.getResources()
					.getColor(R.color.black));
			tv_message.setText(change_attribute.getMessage_PC());
		}

		// A non-zero plane status means a flight is attached: destination and time then come from
		// the flight result, so their rows stop responding and the flight time is shown.
		if (change_attribute.getPlaneStatus() != 0) {
			layout_end_address.setClickable(false);
			timelayout.setClickable(false);
			layout_plane.setVisibility(View.VISIBLE);
			tv_plane_numble.setText(change_attribute.getPlaneNumble());
			tv_plane_time.setText(change_attribute.getTime());
		} else {
			// Hiding does not make destination or time clickable again; only the flight delete
			// button restores that.
			layout_plane.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_message:
			// Request code 5 is handled by case 5 in onActivityResult.
			startActivityForResult(
					new Intent(mContext, LeaveMessageActivity.class)
							.putExtra("extra_message", 5), 5);
			break;
		case R.id.timelayout:
			DatePicker.getInstance(mContext).onShow(v, 2);
			DatePicker.getInstance(mContext).setOnDateScrollResultListener(
					new DatePicker.OnDateScrollResultListener() {
						@Override
						public void OnDateScrollResult(List<String> list,
								WheelView wl_day, WheelView wl_hour,
								WheelView wl_min) {
							// Keeps the wheels valid while scrolling. The hour and minute wheels
							// have one leading item, since confirm subtracts 1. For day item 1 the
							// earliest time is now plus 20 minutes. At 14:50 that gives 15:10: an
							// hour item of 16 or less jumps to 16 (hour 15), and then a minute
							// item of 11 or less jumps to 11 (minute 10).
							switch (wl_day.getCurrentItem()) {
							case 0:
								wl_hour.setCurrentItem(0, true);
								wl_min.setCurrentItem(0, true);
								break;
							case 1:
								// DateFormat.getTime is used as milliseconds here
								// (Calendar.setTimeInMillis), so 1000*60*20 adds 1,200,000 ms,
								// which is 20 minutes.
								long Time = DateFormat.getTime() + 1000 * 60
										* 20;
								Calendar mCalendar = Calendar.getInstance();
								mCalendar.setTimeInMillis(Time);
								int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
								int minute = mCalendar.get(Calendar.MINUTE);

								if (wl_hour.getCurrentItem() - 1 <= hour) {
									wl_hour.setCurrentItem(hour + 1, true);
									if (wl_min.getCurrentItem() - 1 <= minute) {
										wl_min.setCurrentItem(minute + 1, true);
									}
								}
								break;
							default:
								// For later days the hour and minute wheels may not rest on their
								// leading item; they move to item 1, which is value 0 after the
								// subtraction on confirm.
								if (wl_hour.getCurrentItem() == 0) {
									wl_hour.setCurrentItem(1, true);
								}
								if (wl_min.getCurrentItem() == 0) {
									wl_min.setCurrentItem(1, true);
								}
								break;

							}
						}
					});
			DatePicker.getInstance(mContext).setOnDateConfirmListener(
					new DatePicker.OnDateConfirmListener() {
						@Override
						public void onDateConfirm(List<String> list,
								WheelView wl_day, WheelView wl_hour,
								WheelView wl_min) {
							// Day item 0 stores the day label alone and ignores hour and minute.
							// Other days go through onTimeFormat with wheel positions minus one,
							// e.g. hour item 9 and minute item 31 pass 8 and 30.
							if (wl_day.getCurrentItem() == 0) {
								change_attribute.setTime(list.get(wl_day
										.getCurrentItem()));
								tv_time.setText(change_attribute.getTime());
							} else {
								change_attribute.setTime(DatePicker
										.getInstance(mContext).onTimeFormat(
												list.get(wl_day
														.getCurrentItem()),
												wl_hour.getCurrentItem() - 1,
												wl_min.getCurrentItem() - 1));
								tv_time.setText(change_attribute.getTime());
							}
						}
					});
			break;

		case R.id.layout_start_address:
			// Request 2 comes back in case 2 and fills the start fields.
			startActivityForResult(new Intent(mContext,
					EditAddressActivity.class).putExtra("extra_editaddress", 3), 2);
			break;

		case R.id.layout_end_address:
			// Request 3 comes back in case 3 and fills the destination fields.
			startActivityForResult(new Intent(mContext,
					EditAddressActivity.class).putExtra("extra_editaddress", 4), 3);
			break;
		case R.id.iv__plane_delete:
			// Detaches the flight. The time and destination the flight set stay in the state, but
			// a status of 0 keeps the section hidden on later initView calls.
			layout_plane.setVisibility(View.GONE);
			layout_end_address.setClickable(true);
			timelayout.setClickable(true);
			change_attribute.setPlaneStatus(0);
			break;
		case R.id.layout_convert:
			// onSwap exchanges the two ends inside the shared state, so both views re-read it; the
			// destination is painted black, as a chosen destination is in case 3.
			change_attribute.onSwap();
			tv_start_address.setText(change_attribute.getStartName());
			tv_end_address.setText(change_attribute.getEndName());
			tv_end_address.setTextColor(mContext.getResources().getColor(
					R.color.black));
			break;
		case R.id.layout_start_collecte:
			// One popup instance serves both the start and destination rows; the listener attached
			// after showing decides which end the pick fills.
			CollecteAddressPop.getInstance(mContext).onShow(v);
			CollecteAddressPop.getInstance(mContext).setOnItemClickListener(
					new CollecteAddressPop.OnAddressItemClickListener() {
						@Override
						public void onItemClick(
								List<Map<String, String>> addressList,
								int position) {
							// Longitude and latitude come from map strings, so Double.parseDouble
							// throws if a value is missing or not numeric.
							change_attribute.setStartName(addressList.get(
									position).get("address_name"));
							change_attribute.setStartCity(addressList.get(
									position).get("address_city"));
							change_attribute.setStartAddress(addressList.get(
									position).get("address_address"));
							change_attribute
									.setStartLongitude(Double
											.parseDouble(addressList
													.get(position).get(
															"address_longitude")));
							change_attribute
									.setStartLatitude(Double
											.parseDouble(addressList
													.get(position).get(
															"address_latitude")));
							// An empty name is still stored in the state but leaves the visible
							// text unchanged.
							if (!change_attribute.getStartName().equals(""))
								tv_start_address.setText(change_attribute
										.getStartName());
						}
					});
			break;

		case R.id.layout_end_collecte:
			CollecteAddressPop.getInstance(mContext).onShow(v);
			CollecteAddressPop.getInstance(mContext).setOnItemClickListener(
					new CollecteAddressPop.OnAddressItemClickListener() {
						@Override
						public void onItemClick(
								List<Map<String, String>> addressList,
								int position) {
							change_attribute.setEndName(addressList.get(
									position).get("address_name"));
							change_attribute.setEndCity(addressList.get(
									position).get("address_city"));
							change_attribute.setEndAddress(addressList.get(
									position).get("address_address"));
							change_attribute
									.setEndLongitude(Double
											.parseDouble(addressList
													.get(position).get(
															"address_longitude")));
							change_attribute
									.setEndLatitude(Double
											.parseDouble(addressList
													.get(position).get(
															"address_latitude")));
							// As for the start pick, an empty destination name is stored but
							// leaves the text view unchanged.
							if (!change_attribute.getEndName().equals(""))
								tv_end_address.setText(change_attribute
										.getEndName());
						}
					});
			break;
		case R.id.personlayout:
			// Request 0 passes the current name and phone; case 0 reads the chosen contact back.
			startActivityForResult(new Intent(mContext, ContactPersonActivity.class).putExtra("extra_contact_name", change_attribute.getName())
					.putExtra("extra_contact_phone", change_attribute.getTel()),0);
			break;
			

		case R.id.layout_people:
			DatePicker.getInstance(mContext).onShowPeople(v, 4,
					mContext.getString(R.string.num_rule));
			DatePicker.getInstance(mContext).setOnConfirmListener(
					new DatePicker.OnConfirmListener() {
						@Override
						public void onConfirm(List<String> list,
								WheelView people) {

							// The passenger count is the wheel position plus one, so item 0 means
							// one passenger and item 2 stores 3.
							change_attribute.setCount(people.getCurrentItem()+1);
							tv_people_number.setText(String.format(
									mContext.getString(R.string.num),
									change_attribute.getCount()));

						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	public void onLocationResult(BDLocation location) {
		// The display name is the city, a dash, and the address with the province+city prefix
		// removed, e.g. province "P", city "C" and address "PCRoad 1" give "C-Road 1".
		change_attribute.setStartName(location.getCity() + "-"
				+ location.getAddrStr().replace(location.getProvince() + location.getCity(), ""));
		change_attribute.setStartCity(location.getCity());
		change_attribute.setStartAddress(location.getAddrStr());
		change_attribute.setStartLongitude(location.getLongitude());
		change_attribute.setStartLatitude(location.getLatitude());
		tv_start_address.setText(change_attribute.getStartName());
		// Unregisters after the first fix, so later location results no longer overwrite the start
		// point.
		mApplication.removeOnLocationResultListener(this);
	}

	@Override
	public void onLocationResult(ReverseGeoCodeResult result) {
		// Same start-point fill as the BDLocation variant, with values from a reverse geocode
		// result.
		String city = result.getAddressDetail().city;
		String province = result.getAddressDetail().province;
		String address = result.getAddress();
		change_attribute.setStartName(city + "-"
				+ address.replace(province + city, ""));
		change_attribute.setStartCity(city);
		change_attribute.setStartAddress(address);
		change_attribute.setStartLongitude(result.getLocation().longitude);
		change_attribute.setStartLatitude(result.getLocation().latitude);
		tv_start_address.setText(change_attribute.getStartName());
		mApplication.removeOnLocationResultListener(this);

	}

	@Override
	public void onLocationFail(boolean isnet) {

	}

	@Override
	public void onDestroy() {
		// mApplication is only assigned in onCreateView, so the check covers a fragment destroyed
		// before its view was created.
		if (mApplication != null)
			mApplication.removeOnLocationResultListener(this);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 0 contact, 2 start, 3 destination, 4 flight, 5 message. resultCode is not
		// checked; only null data skips an update.
		switch (requestCode) {
		case 0:
			if (data != null) {
				// The SMS flag defaults to 1 when the extra is absent.
				change_attribute.setStart_need_sms(data.getIntExtra("need_sms", 1));
				change_attribute.setTel(data.getStringExtra("telephone"));
				change_attribute.setName(data.getStringExtra("name"));
				// Unlike initView, this needs a non-empty name; without one the old text stays
				// while the new phone is already stored.
				if(change_attribute.getName()!=null&&change_attribute.getTel()!=null&&!change_attribute.getName().equals("")&&!change_attribute.getTel().equals(""))
				tv_telephone.setText(change_attribute.getName()
						+ "-"
						+ FormatUtil.onFormatTelephone(change_attribute.getTel()));
			}
			break;
		case 2:
			if (data != null) {
				change_attribute.setStartName(data
						.getStringExtra("address_name"));
				change_attribute.setStartCity(data
						.getStringExtra("address_city"));
				change_attribute.setStartAddress(data
						.getStringExtra("address_address"));
				// Missing coordinates fall back to 0.0.
				change_attribute.setStartLongitude(data.getDoubleExtra(
						"address_longitude", 0.00));
				change_attribute.setStartLatitude(data.getDoubleExtra(
						"address_latitude", 0.00));
				if (!change_attribute.getStartName().equals(""))
					tv_start_address.setText(change_attribute.getStartName());
			}
			break;
		case 3:
			if (data != null) {
				change_attribute.setEndName(data.getStringExtra("address_name"));
				change_attribute.setEndCity(data.getStringExtra("address_city"));
				change_attribute.setEndAddress(data
						.getStringExtra("address_address"));
				change_attribute.setEndLongitude(data.getDoubleExtra(
						"address_longitude", 0.00));
				change_attribute.setEndLatitude(data.getDoubleExtra(
						"address_latitude", 0.00));
				if (!change_attribute.getEndName().equals("")) {
					tv_end_address.setText(change_attribute.getEndName());
					tv_end_address.setTextColor(mContext.getResources()
							.getColor(R.color.black));
				}
			}
			break;
		case 4:
			if (data != null) {
				// Shown at once, but initView below reapplies the plane-status rule, hiding the
				// section again if plane_status came back 0 and disabling the destination and time
				// rows otherwise.
				layout_plane.setVisibility(View.VISIBLE);
				change_attribute.setPlaneStatus(data.getIntExtra(
						"plane_status", 0));
				change_attribute.setTime(data.getStringExtra("plane_time"));
				change_attribute
						.setPlaneNumble(data.getStringExtra("plane_numble"));
				change_attribute.setEndName(data
						.getStringExtra("plane_end_address"));
				tv_plane_numble.setText(change_attribute.getPlaneNumble());
				tv_plane_time.setText(change_attribute.getTime());
				tv_time.setText(change_attribute.getTime());
				initView();
			}

			break;
		case 5:
			if (data != null) {
				// initView then shows the message in black.
				change_attribute.setMessage_PC(data.getStringExtra("message"));
				initView();
			}

			break;
		default:
			break;
		}
		// The superclass is called only after this fragment has stored the results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMenuClick() {
		// Re-syncs the views with the shared state whenever the menu is clicked.
		initView();	
	}

}
