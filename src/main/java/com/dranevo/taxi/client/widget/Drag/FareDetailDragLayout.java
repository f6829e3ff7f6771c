/*
 * Shows a drag-up sheet with a fare breakdown: the total payable, list rows for the estimated
 * fare, a schedule fee and a deduction, plus optional night-pricing and package text. initView
 * binds the views, attaches a PayDetailsAdapter to list_paydetail and registers this instance with
 * BlurBuilder and MainPresenter. Opening is a callback chain: a successful snapshot starts a blur
 * of layout_fare, and the blur result dismisses the loading dialog and, after 500 ms, becomes the
 * background before open() is called. setDetail keeps its amounts so onCouponFinish can rebuild
 * the list with a new coupon sum, using the presenter stored by setCombo.
 */
package com.dranevo.taxi.client.widget.Drag;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.taxi.client.Activity.Main.IMainContract;
import com.dranevo.taxi.client.Activity.Main.MainPresenter;
import com.dranevo.taxi.client.Adapter.PayDetailsAdapter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.CouponUtils;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FastBlur.BlurBuilder;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.example.loadview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FareDetailDragLayout extends BaseDragLayout implements
		BlurBuilder.OnSnapShotFinishListener, BlurBuilder.OnBlurFinishListener,
		MainPresenter.OnCouponFinish {

	private ListView lv_paydetail;
	private ImageView iv_exit, iv_biaozhi;
	private RelativeLayout layout_fare, layout_night;
	private TextView tv_pay, tv_default, tv_combo, tv_night, tv_time;
	/**
	 * Shared with the adapter: setDetail clears and refills this list in place, then calls
	 * notifyDataSetChanged so the ListView redraws.
	 */
	private List<Map<String, String>> list_paydetail = new ArrayList<>();
	private PayDetailsAdapter mPayDetailsAdapter;
	LoadingDialog mLoadingDialog;
	private IMainContract.Presenter mPresenter;
	/**
	 * Last values passed to setDetail, kept so onCouponFinish can redraw the list with only the
	 * coupon changed.
	 */
	double pay, fare, coupon_sum, thanks_fee;

	public FareDetailDragLayout(Context context) {
		super(context);
	}

	public FareDetailDragLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FareDetailDragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	@Override
	public void initView() {
		setContentView(findViewById(R.id.desc_fare));
		layout_fare = (RelativeLayout) getContentView().findViewById(
				R.id.layout_fare);
		tv_pay = (TextView) getContentView().findViewById(R.id.tv_pay);
		tv_default = (TextView) getContentView().findViewById(R.id.tv_default);
		tv_combo = (TextView) getContentView().findViewById(R.id.tv_combo);
		tv_night = (TextView) getContentView().findViewById(R.id.tv_night);
		tv_time = (TextView) getContentView().findViewById(R.id.tv_time);
		layout_night = (RelativeLayout) getContentView().findViewById(
				R.id.layout_night);
		iv_biaozhi = (ImageView) getContentView().findViewById(R.id.iv_biaozhi);
		iv_biaozhi.setVisibility(View.GONE);

		// Unlike the other views, the exit image and the list are found on the whole layout rather
		// than inside the content view.
		iv_exit = (ImageView) findViewById(R.id.iv_exit);

		iv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		lv_paydetail = (ListView) findViewById(R.id.lv_paydetail);
		mPayDetailsAdapter = new PayDetailsAdapter(context, list_paydetail);
		lv_paydetail.setAdapter(mPayDetailsAdapter);

		// Registration goes through static calls on the classes, so the snapshot, blur and coupon
		// callbacks reach this instance through those classes.
		BlurBuilder.setOnSnapShotFinishListener(this);
		BlurBuilder.setBlurFinishListener(this);
		MainPresenter.setOnCouponFinish(this);
	}

	public void setLoadView(LoadingDialog mLoadingDialog) {
		this.mLoadingDialog = mLoadingDialog;
		if (this.mLoadingDialog != null && !this.mLoadingDialog.isShowing())
			this.mLoadingDialog.show();
	}

	public void setDetail(double pay, double fare, double coupon_sum,
			double thanks_fee, int sale_type, double base_discount) {
		this.pay = pay;
		this.fare = fare;
		this.coupon_sum = coupon_sum;
		this.thanks_fee = thanks_fee;
		tv_pay.setText(FormatUtil.onFormatPrice(pay));
		list_paydetail.clear();
		String str_discount = "";
		// A discount above 1 is shown as a multiplier, for example 1.5 gives "1.5倍"; below 1 it is
		// scaled by ten, so 0.85 becomes onFormatDecimal2(8.5) followed by "折"; exactly 1 leaves
		// the text empty.
		if (base_discount > 1)
			str_discount = base_discount + "倍";
		else if (base_discount < 1)
			str_discount = FormatUtil.onFormatDecimal2(base_discount * 10)
					+ "折";
		// Rows are added in a fixed order: estimated fare, then the schedule fee, then at most one
		// deduction row.
		addPayDetail("车费预计", FormatUtil.onFormatPrice(fare) + "", "1", "",
				str_discount);
		int schedule_fee_id = 0;
		// The schedule fee label comes from a different string resource depending on the build's
		// version type.
		switch (VersionUtils.getVersionType(context)) {
		case bbx:
			schedule_fee_id = R.string.schedule_fee;
			break;
		case tianshang:
			schedule_fee_id = R.string.schedule_fee2;
			break;
		}
		addPayDetail(context.getString(schedule_fee_id),
				FormatUtil.onFormatPrice(thanks_fee) + "", "3", "", "");
		// Sale types other than 0, 1 and 2 add no deduction row; a zero coupon still adds a row
		// here.
		switch (sale_type) {
		case 0:
			addPayDetail("优惠劵抵扣", FormatUtil.onFormatPrice(coupon_sum) + "",
					"0", "", "");
			break;
		case 1:
			addPayDetail("下单立减优惠",
					FormatUtil.onFormatPrice(coupon_sum) + "", "0", "", "");
			break;
		case 2:
			addPayDetail("线上支付立减",
					FormatUtil.onFormatPrice(coupon_sum) + "", "0", "", "");
			break;
		}
		mPayDetailsAdapter.notifyDataSetChanged();
	}

	public void setCombo(IMainContract.Presenter mPresenter, CarData mCarData,
			MeteredFee mMeteredFee, int business_type, int calc_type) {
		this.mPresenter = mPresenter;
		MainAttribute main = MainAttribute.getInstance();
		// If either argument is null, none of the night or package views change and they keep
		// their previous state.
		if (mCarData != null && mMeteredFee != null) {
			// The same order time, read from MainAttribute and converted to a long, is used for
			// the night check and for every price lookup below.
			if (mCarData.getCartTypeNight(DateFormat.onDate_Long(main
					.getTime(mPresenter.isCity())))) {
				tv_night.setText("夜间计费");
				long start_time = mCarData.getNightStartTime();
				long end_time = mCarData.getNightEndTime();
				// Times are seconds of the day, and minutes are zero-padded. For example,
				// 79200 gives "22:00" and 23400 gives "6:30".
				String srt_start_time = start_time / 3600 + ":"
						+ String.format("%02d", (start_time % 3600) / 60);
				String srt_end_time = end_time / 3600 + ":"
						+ String.format("%02d", (end_time % 3600) / 60);
				tv_time.setText("(" + srt_start_time + "~" + srt_end_time + ")");
				layout_night.setVisibility(View.VISIBLE);
			} else {
				layout_night.setVisibility(View.GONE);
			}
			double combo_price = mCarData.getComboPrice(DateFormat
					.onDate_Long(main.getTime(mPresenter.isCity())));
			double default_miles = mCarData.getDefaultMiles(DateFormat
					.onDate_Long(main.getTime(mPresenter.isCity())));
			double default_minutes = mCarData.getDefaultMinutes(DateFormat
					.onDate_Long(main.getTime(mPresenter.isCity())));
			double time_price = mCarData.getTimePrice(DateFormat
					.onDate_Long(main.getTime(mPresenter.isCity())));
			double mile_price = mCarData.getMilePrice(DateFormat
					.onDate_Long(main.getTime(mPresenter.isCity())));
			double expect_miles = mMeteredFee.miles;
			double expect_minutes = mMeteredFee.minutes;
			// Package text is shown only for BC orders that are not of the dan business type, or
			// city orders that use the jifei calculation type.
			if ((mPresenter.isBC() && business_type != CarType.BUSUNESS_TYPE_dan)
					|| (mPresenter.isCity() && calc_type == CarType.CALC_TYPE_jifei)) {
				// Default miles are divided by 1000, then rounded by formatting and parsed back,
				// for example 3000 gives 3.0; a parse failure falls back to 0.
				double double_default_miles = default_miles / 1000.0;
				try {
					double_default_miles = Double.parseDouble(FormatUtil
							.onFormatDecimal(double_default_miles));
				} catch (Exception e) {
					double_default_miles = 0;
				}
				double double_default_minutes = 0;
				try {
					double_default_minutes = Double.parseDouble(FormatUtil
							.onFormatDecimal(default_minutes));
				} catch (Exception e) {
					double_default_minutes = 0;
				}
				String combo_exceed = "";
				// The exceed text names both limits, only miles or only minutes, depending on
				// which are nonzero; if both are zero it stays empty.
				if (double_default_miles != 0 && double_default_minutes != 0)
					combo_exceed = String.format(
							context.getString(R.string.combo_exceed_miles_and_time),
							double_default_miles, double_default_minutes);
				else if (double_default_miles != 0
						&& double_default_minutes == 0)
					combo_exceed = String.format(
							context.getString(R.string.combo_exceed_miles),
							double_default_miles);
				else if (double_default_miles == 0
						&& double_default_minutes != 0)
					combo_exceed = String.format(
							context.getString(R.string.combo_exceed_time),
							double_default_minutes);
				tv_combo.setText(String.format(
						context.getString(R.string.combo_price),
						FormatUtil.onFormatPrice(combo_price), combo_exceed,
						FormatUtil.onFormatPrice(time_price),
						FormatUtil.onFormatPrice(mile_price)));
				tv_default.setText(String.format(
						context.getString(R.string.default_miles_minutes),
						FormatUtil.onFormatDecimal(expect_miles / 1000),
						FormatUtil.onFormatDecimal(expect_minutes)));
				tv_combo.setVisibility(View.VISIBLE);
				tv_default.setVisibility(View.VISIBLE);
			} else {
				tv_combo.setVisibility(View.GONE);
				tv_default.setVisibility(View.GONE);
			}
		}
	}

	private void addPayDetail(String name, String money, String type,
			String mark, String base_discount) {
		// Every caller in this class passes an empty mark, so the paydetail_mark key is only added
		// when CouponUtils returns a non-empty string for it.
		String str_mark = CouponUtils.getMark(context, mark, false);
		Map<String, String> map = new HashMap<>();
		map.put("paydetail_name", name);
		map.put("paydetail_money", money);
		map.put("paydetail_type", type);
		if (str_mark != null && !str_mark.equals("")) {
			map.put("paydetail_mark", str_mark);
		}
		map.put("paydetail_discount", base_discount);
		list_paydetail.add(map);
	}

	@Override
	public void OnSnapShotFinish(boolean isSuccess) {
		// A failed snapshot closes the dialog and opens the sheet without a blurred background.
		if (isSuccess)
			BlurBuilder.blur((Activity) context, layout_fare);
		else {
			// The dialog reference is cleared after dismissal so a later callback does not dismiss
			// it again.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
			open();
		}
	}

	@Override
	public void OnBlurFinish(final Drawable mDrawable) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		// A Handler created without a Looper posts to the current thread's Looper, so the
		// background is set and the sheet opened on that thread after 500 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				layout_fare.setBackgroundDrawable(mDrawable);
				open();
			}
		}, 500);
	}

	@Override
	public void onCouponFinish(double coupon_sum) {
		// The new sum is multiplied by 100 before display, so 0.5 shows as 50. Sale type and base
		// discount are read fresh from the presenter rather than reused from the earlier setDetail
		// call, and mPresenter is the one stored by setCombo.
		setDetail(pay, fare, coupon_sum * 100, thanks_fee,
				mPresenter.getSaleType(), mPresenter.getBaseDiscount());
	}
}
