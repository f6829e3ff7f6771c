/*
 * Lists the lines of a fare breakdown, each a string map with a name, optional marks, an amount
 * and a type code from TYPE_REDUCE to TYPE_DISCOUNT. getView formats the amount by its type code.
 * getTotalReduce and getTotalPrice sum the same rows by type for the caller.
 */
package com.dranevo.taxi.client.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevo.taxi.client.R;

import java.util.List;
import java.util.Map;

public class PayDetailsAdapter extends BaseAdapter {

    public static final String PAYDETAIL_NAME = "paydetail_name";
    public static final String PAYDETAIL_MARK = "paydetail_mark";
    public static final String PAYDETAIL_MARK2 = "paydetail_mark2";
    public static final String PAYDETAIL_MONEY = "paydetail_money";
    public static final String PAYDETAIL_DISCOUNT = "paydetail_discount";
    public static final String PAYDETAIL_TYPE = "paydetail_type";

    /**
     * Type codes are compared as strings against PAYDETAIL_TYPE. getView uses them to pick sign
     * and colour, and the two totals use codes "0" and "1".
     */
    public static final String TYPE_REDUCE = "0";
    public static final String TYPE_PRICE = "1";
    public static final String TYPE_SCHEDULE = "2";
    public static final String TYPE_THANK = "3";
    public static final String TYPE_DISCOUNT = "4";

    private List<Map<String, String>> list;
    private Context main;

    public PayDetailsAdapter(Context main, List<Map<String, String>> list) {
        this.list = list;
        this.main = main;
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

    /**
     * Adds up the amounts of TYPE_REDUCE rows. Every row, whatever its type, needs a type and a
     * numeric amount, because each amount is parsed before its type is checked; a null or
     * non-numeric amount throws. Example: rows (1, "20"), (0, "5"), (0, "3") give 8.0 here and
     * 20.0 from getTotalPrice.
     */
    public double getTotalReduce() {
        double totalReduce = 0;
        for (int i = 0; i < list.size(); i++) {
            String type = list.get(i).get("paydetail_type");
            double money = Double.parseDouble(list.get(i).get("paydetail_money"));
            if (type.equals(PayDetailsAdapter.TYPE_REDUCE))
                totalReduce += money;
        }
        return totalReduce;
    }

    /**
     * Same loop as getTotalReduce but summing only TYPE_PRICE rows, with the same parsing rule for
     * every row.
     */
    public double getTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            String type = list.get(i).get("paydetail_type");
            double money = Double.parseDouble(list.get(i).get("paydetail_money"));
            if (type.equals(PayDetailsAdapter.TYPE_PRICE)) {
                totalPrice += money;
            }
        }
        return totalPrice;
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_mark;
        TextView tv_mark2;
        TextView tv_money;
        TextView iv_base_discount;
        RelativeLayout layout_money;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(main).inflate(R.layout.item_paydetail, null);
            viewholder = new ViewHolder();
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
            viewholder.tv_mark2 = (TextView) convertView.findViewById(R.id.tv_mark2);
            viewholder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewholder.iv_base_discount = (TextView) convertView.findViewById(R.id.iv_base_discount);
            viewholder.layout_money = (RelativeLayout) convertView.findViewById(R.id.layout_money);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.tv_name.setText(list.get(position).get(PAYDETAIL_NAME));
        // The type must not be null, because the branches below call equals on it.
        String type = list.get(position).get(PAYDETAIL_TYPE);
        String money = list.get(position).get(PAYDETAIL_MONEY);

        // The type sets the sign and colour. Reduce shows "-" in red, price shows the plain amount
        // in black, schedule shows it plain in red, thank shows "+" in red, and discount shows the
        // raw amount text in red without the price format. Any other type leaves the recycled
        // row's previous amount text and colour.
        if (type.equals(TYPE_REDUCE)) {
            viewholder.tv_money.setTextColor(main.getResources().getColor(R.color.red));
            viewholder.tv_money.setText(String.format(main.getResources().getString(R.string.price), "-" + money));
        } else if (type.equals(TYPE_PRICE)) {
            viewholder.tv_money.setTextColor(main.getResources().getColor(R.color.black));
            viewholder.tv_money.setText(String.format(main.getResources().getString(R.string.price), money));
        } else if (type.equals(TYPE_SCHEDULE)) {
            viewholder.tv_money.setTextColor(main.getResources().getColor(R.color.red));
            viewholder.tv_money.setText(String.format(main.getResources().getString(R.string.price), money));
        } else if (type.equals(TYPE_THANK)) {
            viewholder.tv_money.setTextColor(main.getResources().getColor(R.color.red));
            viewholder.tv_money.setText(String.format(main.getResources().getString(R.string.price), "+" + money));
        } else if (type.equals(TYPE_DISCOUNT)) {
            viewholder.tv_money.setTextColor(main.getResources().getColor(R.color.red));
            viewholder.tv_money.setText(money);
        }

        // A missing or empty mark hides its view, so a recycled row does not keep an earlier row's
        // text.
        String mark = list.get(position).get(PAYDETAIL_MARK);
        if (mark == null || mark.equals("")) {
            viewholder.tv_mark.setVisibility(View.GONE);
        } else {
            viewholder.tv_mark.setVisibility(View.VISIBLE);
            viewholder.tv_mark.setText(mark);
        }

        // Same rule as the mark: with no discount text, the label is hidden.
        String base_discount = list.get(position).get(PAYDETAIL_DISCOUNT);
        if (base_discount == null || base_discount.equals("")) {
            viewholder.iv_base_discount.setVisibility(View.GONE);
        } else {
            viewholder.iv_base_discount.setVisibility(View.VISIBLE);
            viewholder.iv_base_discount.setText(base_discount);
        }

        // If the amount fails to parse, -1 is kept, so only a missing, empty or zero amount hides
        // the amount area. Example: "0.00" parses to 0 and hides it, while "abc" keeps -1 and the
        // area stays visible.
        double double_money = -1;
        try {
            double_money = Double.parseDouble(money);
        } catch (Exception e) {
        }
        if ((money == null || money.equals("")) || double_money == 0)
            viewholder.layout_money.setVisibility(View.GONE);
        else
            viewholder.layout_money.setVisibility(View.VISIBLE);

        return convertView;
    }

}
