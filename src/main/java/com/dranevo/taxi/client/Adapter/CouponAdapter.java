/*
 * Shows a list of coupons, one row per coupon, and reuses row views through a ViewHolder stored in
 * each row's tag. getView fills the amount, the tag and the expiry, plus a set of numbered usage
 * conditions. A running counter keeps that numbering consecutive when conditions are hidden.
 * getType turns the coupon's usable-type and business-type bitmasks into readable text, and
 * getMark shows a rotated badge from the pay mode. The row whose id equals the value passed to
 * setCoupon_id gets the selected background, so callers set the id and then refresh the list.
 */
package com.dranevo.taxi.client.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevo.androidapi.util.DensityUtil;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.CouponUtils;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.TextViewAdaption;
import com.dranevo.taxi.client.widget.textView.RotateTextView;

import java.util.Date;
import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseAdapter {

	/**
	 * Rows are read straight from this list by position, so getCount and getItem fail if it is
	 * null.
	 */
	private List<Coupons> list;
	private Activity main;
	private boolean isItemClick = false;
	/**
	 * Id of the coupon drawn as selected, compared with each row's getId in getView; until
	 * setCoupon_id is called it is 0.
	 */
	private int coupon_id;
	private LineDB db_line;

	public CouponAdapter(Activity context, List<Coupons> list) {
		this.list = list;
		main = context;
		db_line = new LineDB();
	}

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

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

	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}

	public boolean getItemClick() {
		return isItemClick;
	}

	public void setItemClick(boolean isItemClick) {
		this.isItemClick = isItemClick;
	}

	/**
	 * Order-type bits tested in this order by getType; index i pairs with str_type[i], and only
	 * index 2 (bit value 2) gets a business-type suffix.
	 */
	public static int[] int_type = { 8, 1, 2, 4 };
	/**
	 * Parallel arrays: bit int_business_type[j] selects label str_business_type[j], so business
	 * type 5 (1|4) selects "单程" and "日租".
	 */
	Integer[] int_business_type = { 1, 2, 4 };
	String[] str_business_type = { "单程", "半日租", "日租" };

	/**
	 * Each optional line is set both VISIBLE and GONE on its branches so a recycled row does not
	 * keep the previous coupon's state.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(main).inflate(R.layout.listitem_coupon, null);
			viewholder = new ViewHolder();
			viewholder.layout_top = (LinearLayout) convertView.findViewById(R.id.layout_top);
			viewholder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewholder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

			viewholder.type = (TextView) convertView.findViewById(R.id.type);
			viewholder.line = (TextView) convertView.findViewById(R.id.line);

			viewholder.tv_mark = (RotateTextView) convertView.findViewById(R.id.tv_mark);
			viewholder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			viewholder.tv_coupon_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);

			viewholder.car_name = (TextView) convertView.findViewById(R.id.car_name);
			viewholder.expire_time = (TextView) convertView.findViewById(R.id.expire_time);
			viewholder.tv_sum_low = (TextView) convertView.findViewById(R.id.tv_sum_low);
			viewholder.tv_time_limit = (TextView) convertView.findViewById(R.id.tv_time_limit);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Each shown condition takes ++num. With metadata and car classes, expire_time 0, no
		// minimum sum and no use limit, the lines are numbered 1 type, 2 line, 3 car, 4 expiry.
		int num = 0;
		// Picks the selected background for the chosen coupon and the normal list shape for all
		// others.
		if (coupon_id == list.get(position).getId()) {
			viewholder.layout_top.setBackgroundDrawable(main.getResources().getDrawable(R.drawable.yhq_bg_down));
		} else {
			viewholder.layout_top.setBackgroundDrawable(main.getResources().getDrawable(R.drawable.shape_yhq_list));
		}

		// Adding "" makes the sum a String, so the text overload of setText is used.
		viewholder.tv_money.setText(list.get(position).getSum() + "");
		TextViewAdaption.onAdaption(main, viewholder.tv_money, DensityUtil.dip2px(main, 70),
				DensityUtil.dip2px(main, 50));

		CouponUtils.setCouponType(main, viewholder.tv_coupon_type, viewholder.tv_money, viewholder.tv_unit, list
				.get(position).getType());
		// A non-empty tag is shown in brackets; an empty or null tag clears the text left by a
		// recycled row.
		String tag = list.get(position).getTag();
		if (tag != null && !tag.equals("")) {
			viewholder.tv_tag.setText("[" + tag + "]");
		} else {
			viewholder.tv_tag.setText("");
		}
		String line = "";
		// Without metadata, both the applicable-type line and the route line are hidden and do not
		// consume a number.
		if (list.get(position).getMetadata() != null) {
			viewholder.type.setText(++num + "、"
					+ getType(list.get(position).getMetadata().getUsabletype(),list.get(position).getMetadata().getBusinessType()));
			line = ++num + "、" + list.get(position).getLine_CN();
			viewholder.line.setText(line);
			viewholder.line.setVisibility(View.VISIBLE);
			viewholder.type.setVisibility(View.VISIBLE);
		} else {
			viewholder.line.setVisibility(View.GONE);
			viewholder.type.setVisibility(View.GONE);
		}
		line = "";
		if (list.get(position).getMetadata() != null && list.get(position).getMetadata().getCarClass() != null) {
			List<Metadata.CarClass> list_car = list.get(position).getMetadata().getCarClass();
			// A "*" in the first car class name means every class, e.g. "*" gives "所有车型".
			// Otherwise names are joined with "、", e.g. A and B give "A、B".
			if (!list_car.isEmpty() && list_car.get(0).getName().contains("*")) {
				line = "所有车型";
			} else {
				for (int i = 0; i < list_car.size(); i++) {
					line += list_car.get(i).getName() + (i == list_car.size() - 1 ? "" : "、");
				}
			}
			viewholder.car_name.setText(++num + "、可用车型：" + line);
			viewholder.car_name.setVisibility(View.VISIBLE);
		} else
			viewholder.car_name.setVisibility(View.GONE);

		// paymode stays null when there is no metadata; getMark then decides whether to show the
		// badge.
		String paymode = list.get(position).getMetadata() != null ? list.get(position).getMetadata().getPaymode()
				: null;
		// expire_time is in seconds, so it is multiplied by 1000 before comparing with
		// milliseconds. A value of 0 means no expiry and never counts as expired, and a
		// non-numeric value throws NumberFormatException out of getView.
		if (Long.parseLong(list.get(position).getExpire_time()) * 1000 < new Date().getTime()
				&& Long.parseLong(list.get(position).getExpire_time()) != 0) {
			getMark(viewholder.tv_mark, paymode, true);
			viewholder.tv_money.setTextColor(main.getResources().getColor(R.color.dark_notes));
			viewholder.tv_unit.setTextColor(main.getResources().getColor(R.color.dark_notes));
		} else {
			viewholder.tv_money.setTextColor(main.getResources().getColor(R.color.btn_nor));
			viewholder.tv_unit.setTextColor(main.getResources().getColor(R.color.btn_nor));
			getMark(viewholder.tv_mark, paymode, false);
		}
		// Three wordings: no expiry when expire_time is 0, an enable~expire range when enable_time
		// is set, otherwise the expiry date alone.
		if (Long.parseLong(list.get(position).getExpire_time()) == 0) {
			viewholder.expire_time.setText(++num + "、" + main.getString(R.string.line_expire_no));
		} else if (Long.parseLong(list.get(position).getEnable_time()) != 0) {
			viewholder.expire_time
					.setText(++num
							+ "、"
							+ main.getString(R.string.line_expire_time)
							+ DateFormat.getTime2(Long.parseLong(list.get(position).getEnable_time()))
									+ " ~ "
							+ DateFormat.getTime2(Long.parseLong(list.get(position).getExpire_time())));
		} else {
			viewholder.expire_time.setText(++num + "、" + main.getString(R.string.line_expire_time)
					+ DateFormat.getTime2(Long.parseLong(list.get(position).getExpire_time())));
		}

		// A null metadata (NullPointerException) or an unparsable sum_low (NumberFormatException)
		// lands in the catch and hides the line, just as a zero or negative minimum does.
		try {
			String sum_low = list.get(position).getMetadata().getSum_low_limit();
			if (sum_low != null && !sum_low.equals("") && Double.parseDouble(sum_low) > 0) {
				viewholder.tv_sum_low.setVisibility(View.VISIBLE);
				viewholder.tv_sum_low.setText(++num + "、"
						+ String.format(main.getString(R.string.line_sum_low), sum_low));
			} else {
				viewholder.tv_sum_low.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			viewholder.tv_sum_low.setVisibility(View.GONE);
		}
		try {
			String use_limit = list.get(position).getUseLimit();
			if (use_limit != null && !use_limit.equals("")) {
				viewholder.tv_time_limit.setVisibility(View.VISIBLE);
				viewholder.tv_time_limit.setText(++num + "、"
						+ String.format(main.getString(R.string.line_time_limit), use_limit));
			} else {
				viewholder.tv_time_limit.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout layout_top;
		TextView tv_money, tv_unit;
		TextView type, car_name, line, expire_time, tv_tag, tv_time_limit, tv_sum_low, tv_coupon_type;

		RotateTextView tv_mark;

	}

	/**
	 * Example: order_type "3", business "3" gives apply_to + pc + "、" + bc + "(单程、半日租)", because
	 * bits 1 and 2 match and business bits 1 and 2 match. An unparsable order_type returns "", and
	 * an unparsable business type leaves -1, which drops the suffix.
	 */
	public String getType(String order_type, String str_business) {
		String line = "";
		int type = -1;
		int business_type = -1;
		try {
			type = Integer.parseInt(order_type);
		} catch (Exception e) {
			return line;
		}
		try {
			business_type = Integer.parseInt(str_business);
		} catch (Exception e) {
		}
		if (type != -1) {
			Integer[] str_type = { R.string.sn, R.string.pc, R.string.bc, R.string.kj };
			line = main.getString(R.string.apply_to);
			for (int i = 0; i < int_type.length; i++) {
				if ((int_type[i] & type) > 0) {
					String mark = "";
					// Only the third entry (bit 2) lists the allowed business types in brackets
					// after its label.
					if (i == 2) {
						if (business_type == -1) {
							mark = "";
						} else {
							for (int j = 0; j < int_business_type.length; j++) {
								if ((int_business_type[j] & business_type) > 0)
									mark += str_business_type[j] + "、";

							}
							if (mark.endsWith("、")) {
								try {
									mark = mark.substring(0, mark.length() - 1);
								} catch (Exception e) {
								}
							}
							mark = "(" + mark + ")";
						}
					}
					line += main.getString(str_type[i]) + (business_type == -1 ? "" : mark) + "、";

				}
			}
			// Removes the separator added after the last matched label.
			if ((line.charAt(line.length() - 1) + "").equals("、"))
				line = (line.substring(0, line.length() - 1)) + "";
		} else {
			// A parsed order type of -1 means every type; business bits that are not set are
			// listed as exclusions, e.g. business 1 gives "(除了半日租、日租)" and business 7 gives no
			// suffix.
			String mark = "";
			if (business_type != -1) {
				for (int j = 0; j < int_business_type.length; j++) {
					if ((int_business_type[j] & business_type) <= 0)
						mark += str_business_type[j] + "、";
				}
				if (mark.endsWith("、")) {
					try {
						mark = mark.substring(0, mark.length() - 1);
					} catch (Exception e) {
					}
				}
				if (!mark.equals(""))
					mark = "(除了" + mark + ")";
			}
			line = main.getString(R.string.line_type_all) + mark;
		}
		return line;
	}

	/**
	 * CouponUtils.getMark is always called with true here; isExpire only picks the badge colour,
	 * grey when expired and blue otherwise. An empty or null mark hides the badge.
	 */
	public void getMark(RotateTextView textview, String paymode, boolean isExpire) {
		String str_mark = CouponUtils.getMark(main, paymode, true);
		if (str_mark != null && !str_mark.equals("")) {
			textview.setVisibility(View.VISIBLE);
			textview.setText(str_mark);
			if (isExpire) {
				textview.setBackground(main.getResources().getColor(R.color.dark_notes));
			} else
				textview.setBackground(main.getResources().getColor(R.color.blue));
		} else {
			textview.setVisibility(View.GONE);
		}
	}

}
