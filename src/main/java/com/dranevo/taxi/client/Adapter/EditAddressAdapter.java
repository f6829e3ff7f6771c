/*
 * Lists addresses in one of two modes, fixed by the constructor used. One mode shows map search or
 * geocoder PoiInfo results; the other shows saved address rows held as string maps, each with a
 * checkbox that marks or unmarks it as collected. Toggling the checkbox writes the flag through
 * AddressDB and into the in-memory map, and toasts are sent through mHandler. A full collection
 * rolls the checkbox back after a short delay. isRecommend puts a recommend badge on every row,
 * and a POI with the fixed uid constant gets the badge on its own.
 */
package com.dranevo.taxi.client.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditAddressAdapter extends BaseAdapter {

	private List<PoiInfo> list = new ArrayList<PoiInfo>();
	private Context main;
	private List<Map<String, String>> list_address;
	/**
	 * Display modes: TYPE_GEOCODER marks row 0 as the current location, TYPE_SEARCH shows plain
	 * results, and TYPE_COLLECT shows saved addresses with a checkbox.
	 */
	public static final int TYPE_GEOCODER = 0, TYPE_SEARCH = 1, TYPE_COLLECT = 2;
	private int type = TYPE_COLLECT;
	private AddressDB db_address;
	private boolean isRecommend = false;
	private boolean hasRecommend = false;

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public boolean isHasRecommend() {
		return hasRecommend;
	}

	public void setHasRecommend(boolean hasRecommend) {
		this.hasRecommend = hasRecommend;
	}

	/**
	 * POI mode; db_address and list_address stay null, which is why the checkbox, the only path
	 * that uses them, is made invisible.
	 */
	public EditAddressAdapter(Context context, List<PoiInfo> list, int type) {
		this.list = list;
		main = context;
		this.type = type;
	}

	/**
	 * The type argument is not stored, so type keeps its initializer TYPE_COLLECT, and list stays
	 * the empty ArrayList from its initializer.
	 */
	public EditAddressAdapter(Context context, List<Map<String, String>> list_address, int type, AddressDB db_address) {
		this.list_address = list_address;
		main = context;
		this.db_address = db_address;
	}

	/**
	 * Counts whichever list the mode uses, treating a null list as 0 rows.
	 */
	@Override
	public int getCount() {
		int i = 0;

		if (type == TYPE_COLLECT) {
			if (list_address != null) {
				i = list_address.size();
			}
		} else {
			if (list != null) {
				i = list.size();
			}
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return type == TYPE_COLLECT ? list_address.get(position) : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(main).inflate(R.layout.item_editaddress, null);
			viewholder = new ViewHolder();
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.tv_current = (TextView) convertView.findViewById(R.id.tv_current);
			viewholder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewholder.cb_collection = (CheckBox) convertView.findViewById(R.id.cb_collection);
			if (type != TYPE_COLLECT) {
				viewholder.cb_collection.setVisibility(View.INVISIBLE);
			}

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if (type == TYPE_COLLECT) {
			// Map keys come from the saved-address rows; "1" in address_collection means
			// collected. A missing key gives null, and calling equals on it throws.
			if (list_address.get(position).get("address_collection").equals("1")) {
				viewholder.cb_collection.setChecked(true);
			} else {
				viewholder.cb_collection.setChecked(false);
			}
			viewholder.tv_name.setText(list_address.get(position).get("address_name"));
			viewholder.tv_address.setText(list_address.get(position).get("address_address"));
			viewholder.tv_current.setVisibility(View.GONE);
		} else {
			viewholder.tv_name.setText(list.get(position).name);
			viewholder.tv_address.setText(list.get(position).address);
			viewholder.tv_address.setVisibility(View.VISIBLE);

			// The first geocoder result is highlighted and labelled as current; other rows reset
			// colour and label in case the view is recycled.
			if (type == TYPE_GEOCODER && position == 0) {
				viewholder.tv_name.setTextColor(main.getResources().getColor(R.color.btn_nor));
				viewholder.tv_current.setVisibility(View.VISIBLE);
			} else {
				viewholder.tv_name.setTextColor(main.getResources().getColor(R.color.black));
				viewholder.tv_current.setVisibility(View.GONE);
			}

		}

		if (isRecommend) {
			viewholder.tv_current.setVisibility(View.VISIBLE);
			viewholder.tv_current.setText(main.getResources().getString(R.string.recommend));
			viewholder.tv_current.setTextColor(main.getResources().getColor(R.color.blue));
			viewholder.tv_current.setBackgroundDrawable(main.getResources().getDrawable(R.drawable.shape_tuijian));
			viewholder.tv_current.setText(main.getResources().getString(R.string.recommend));
		} else {
			// In collect mode list is the empty initializer list, so the size check stops the
			// get(position) call from throwing.
			if (list.size() > 0 && list.get(position).uid != null && list.get(position).uid.equals("zzbbx1008611bbxzz")) {
				viewholder.tv_current.setVisibility(View.VISIBLE);
				viewholder.tv_current.setText(main.getResources().getString(R.string.recommend));
				viewholder.tv_current.setTextColor(main.getResources().getColor(R.color.blue));
				viewholder.tv_current.setBackgroundDrawable(main.getResources().getDrawable(R.drawable.shape_tuijian));
				viewholder.tv_current.setText(main.getResources().getString(R.string.recommend));

			}
		}
		// A new listener is set on every bind so it captures this row's position rather than the
		// one the recycled view had before.
		viewholder.cb_collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton v, boolean isCheck) {

				// isPressed is true only for a user tap. Calls from setChecked during binding
				// (which still reach the previous row's listener) and the delayed rollback are
				// ignored, so they never write to the database.
				if (v.isPressed()) {
					if (isCheck) {
						// When the collection is full, the box is unchecked again after 200 ms and
						// a toast shows the limit db_address.count_collect.
						if (db_address.isCollectCountFull(main)) {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									v.setChecked(false);
								}
							}, 200);
							mHandler.sendEmptyMessage(MSG_COLLECTFULL);
						} else {
							// The database row and the cached map are both updated, so later
							// rebinds show the new state without reloading.
							onUpdateDB(list_address.get(position).get("address_id"), "1");
							list_address.get(position).put("address_collection", "1");
							mHandler.sendEmptyMessage(MSG_COLLECT);
						}
					} else {
						onUpdateDB(list_address.get(position).get("address_id"), "0");
						list_address.get(position).put("address_collection", "0");
						mHandler.sendEmptyMessage(MSG_HISTORY);
					}
				}
			}

		});
		return convertView;
	}

	private final int MSG_COLLECTFULL = 0, MSG_COLLECT = 1, MSG_HISTORY = 2;

	/**
	 * Turns the message codes into toasts: limit reached with the maximum count, collected, or
	 * collection cancelled.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COLLECTFULL:
				ToastUtil.showToast(main,
						String.format(main.getString(R.string.most_collection_address), db_address.count_collect));
				break;

			case MSG_COLLECT:
				ToastUtil.showToast(main, R.string.collection_success);
				break;
			case MSG_HISTORY:
				ToastUtil.showToast(main, R.string.cancel_collection);
				break;

			}
		}
	};

	/**
	 * Writes "1" or "0" as the collection flag for the row whose address_id is rowId.
	 */
	public void onUpdateDB(String rowId, String collection) {
		db_address.onUpdate(rowId, collection);
	}

	public class ViewHolder {
		TextView tv_name;
		CheckBox cb_collection;
		TextView tv_current, tv_address;

	}
}
