/*
 * Shows payment methods as list rows, each built from a string map keyed by TYPE, TEXT, AVAILABLE
 * and DISCOUNT, with a check box marking the selected row. isSelected holds the checked state per
 * position: init rebuilds it and getView reads it. The map must therefore cover every position the
 * list can draw.
 */
package com.dranevo.taxi.client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevo.taxi.client.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayAdapter extends BaseAdapter {

    public static String AVAILABLE = "available";
    public static String TYPE = "type";
    public static String TEXT = "text";
    public static String DISCOUNT = "discount";
    public static String TYPE_ALIPAY = "alipay";
    public static String TYPE_WEIXIN = "weixin";
    public static String TYPE_YINLIAN = "yinlian";
    public static String TYPE_LINE = "line";

    private List<Map<String, String>> list;
    private Context main;
    /**
     * Maps each position to its checked state; after init, at most one entry is true.
     */
    public Map<Integer, Boolean> isSelected;

    public PayAdapter(Context main, List<Map<String, String>> list) {
        this.list = list;
        this.main = main;
        init(0);
    }

    /**
     * 初始化isSelected的数据
     */
    public void init(int id) {
        // Rebuilt from scratch for the current list size; an id outside 0 to size-1 leaves every
        // row unchecked. Example: three rows and id 1 give {0=false, 1=true, 2=false}.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            if (id == i) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * The map is rebuilt right after the change notice; rows pick up the new selection when
     * getView runs for them.
     */
    public void notifyDataSetChanged(int id) {
        notifyDataSetChanged();
        init(id);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView iv_pay;
        TextView tv_pay;
        TextView tv_discount;
        public CheckBox cb_pay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(main).inflate(R.layout.item_pay, null);
            viewholder = new ViewHolder();
            viewholder.iv_pay = (ImageView) convertView.findViewById(R.id.iv_pay);
            viewholder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            viewholder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            viewholder.cb_pay = (CheckBox) convertView.findViewById(R.id.cb_pay);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // A missing AVAILABLE key counts as unavailable, and so does "false"; any other value
        // counts as available. Only the weixin branch below reads this.
        boolean available = false;
        if (list.get(position).get(AVAILABLE) != null) {
            if (list.get(position).get(AVAILABLE).equals("false"))
                available = false;
            else
                available = true;
        }
        // Reset because rows are recycled. Only an unavailable weixin row is made clickable below,
        // so that row handles its own touch and the list's item click does not fire for it.
        convertView.setClickable(false);
        // TYPE must be present, since a null type throws on equals. An unknown type leaves
        // whatever icon the recycled row already had.
        String type = list.get(position).get(TYPE);
        if (type.equals(TYPE_ALIPAY)) {
            viewholder.iv_pay.setImageResource(R.drawable.icon_zfb);
        } else if (type.equals(TYPE_WEIXIN)) {
            if (available) {
                viewholder.iv_pay.setImageResource(R.drawable.icon_wx);
            } else {
                viewholder.iv_pay.setImageResource(R.drawable.icon_wx_not);
                convertView.setClickable(true);
            }
        } else if (type.equals(TYPE_YINLIAN)) {
            viewholder.iv_pay.setImageResource(R.drawable.icon_yhk);
        } else if (type.equals(TYPE_LINE)) {
            viewholder.iv_pay.setImageResource(R.drawable.icon_xj);
        }

        viewholder.tv_pay.setText(list.get(position).get(TEXT));

        // A missing or non-numeric DISCOUNT fails to parse and leaves 0, which hides the label.
        // Example: "5" shows the label filled with the raw string "5".
        int discount = 0;
        try {
            discount = Integer.parseInt(list.get(position).get(DISCOUNT));
        } catch (Exception e) {
        }

        if (discount > 0) {
            viewholder.tv_discount.setVisibility(View.VISIBLE);
            viewholder.tv_discount
                    .setText(String.format(main.getString(R.string.end_pay_discount), list.get(position).get(DISCOUNT)));
        } else {
            viewholder.tv_discount.setVisibility(View.GONE);
        }

        // Unboxing throws if position has no entry, for example when rows were added without
        // calling init again.
        viewholder.cb_pay.setChecked(isSelected.get(position));

        return convertView;
    }

}
