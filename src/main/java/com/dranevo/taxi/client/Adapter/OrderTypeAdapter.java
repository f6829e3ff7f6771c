/*
 * Shows a list of order-type labels as rows of text plus a checkbox. Each checkbox is drawn from
 * the public isSelected map, keyed by row position. Callers change selection through that map and
 * must call notifyDataSetChanged for rows to redraw.
 */
package com.dranevo.taxi.client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranevo.taxi.client.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单类型（全部/进行中/已完成/已取消）单选列表。
 */
public class OrderTypeAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	/** 每一行是否选中 */
	public Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public OrderTypeAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewOrderTypeHolder holder;
		// A recycled row reuses the holder stored as its tag, so each call only rebinds the text
		// and the checked state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_item_order_type, parent, false);
			holder = new ViewOrderTypeHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewOrderTypeHolder) convertView.getTag();
		}
		holder.tv_type.setText(list.get(position));
		Boolean selected = isSelected.get(position);
		// A missing entry counts as unchecked rather than failing when unboxing null.
		holder.checkbox.setChecked(selected != null && selected);
		return convertView;
	}

	public class ViewOrderTypeHolder {
		public TextView tv_type;
		public CheckBox checkbox;
	}
}
