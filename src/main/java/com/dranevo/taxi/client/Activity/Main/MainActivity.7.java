package com.dranevo.taxi.client.Activity.Main;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewData;
import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.FastBlur.BlurBuilder;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.StartOrderUtils;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Drag.AddFareDragLayout;
import com.dranevo.taxi.client.widget.Drag.FareDetailDragLayout;
import com.dranevo.taxi.client.widget.Drag.ThanksFeeDragLayout;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseMapMainActivity implements
		View.OnClickListener, CategoryTabStrip.OnTabStripPageChangeListener,
		MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener,
		CollecteAddressPop.OnAddressPoPViewStateListener,
		MyApplication.OnLocationResultListener,
		MyOrderingTask.OnOrderingFinishListener, ObserverListener,
		OnGetGeoCoderResultListener,
		MyHorizontalScrollView.ScrollViewListener, SensorEventListener,
		IMainContract.ViewMain {

	@InjectView(R.id.confirm)
	RelativeLayout confirm;
	@InjectView(R.id.layout_confirm)
	RelativeLayout layout_confirm;

	@InjectView(R.id.tv_myposition)
	TextView tv_myposition;
	@InjectView(R.id.layout_myposition)
	RelativeLayout layout_myposition;
	@InjectView(R.id.tv_prompt)
	public TextView tv_prompt;
	@InjectView(R.id.layout_prompt)
	public RelativeLayout layout_prompt;

	@InjectView(R.id.layout_nearcount)
	LinearLayout layout_nearcount;

	AddFareDragLayout add_dragLayout;
	FareDetailDragLayout dragLayout;
	ThanksFeeDragLayout thanks_dragLayout;
	MapView mMapView;
	MeteredFee mMeteredFee;
	public IMainContract.Presenter mPresenter;

	TextView sn_iv_base_discount;
	TextView cj_iv_base_discount;
	TextView kj_iv_base_discount;
	TextView sn_tv_usablesale;
	TextView cj_tv_usablesale;
	TextView kj_tv_usablesale;
	ScrollView sn_scrollview;
	ScrollView cj_scrollview;
	ScrollView kj_scrollview;
	View view_cj_address;
	View view_kj_address;
	View cj_view_start_tj;
	View cj_view_end_tj;
	View kj_view_start_tj;
	View kj_view_end_tj;
	RelativeLayout layout_remind;
	RelativeLayout layout_sn_remind;
	RelativeLayout layout_cj_remind;
	RelativeLayout layout_kj_remind;
	RelativeLayout layout_sn_pay;
	RelativeLayout layout_cj_pay;
	RelativeLayout layout_kj_pay;
	TextView tv_sn_remind;
	TextView tv_cj_remind;
	TextView tv_kj_remind;
	TextView tv_sn_coupon;
	TextView tv_cj_coupon;
	TextView tv_kj_coupon;
	TextView tv_sn_pay;
	TextView tv_cj_pay;
	TextView tv_kj_pay;
	ScrollView scrollview = null;

	private MainAttribute main;
	public static Activity context;

	@Override
	public void setAnchor() {
		// When isNoStartNull() is false, the near-count row is hidden if getAnchorIsYichu() is
		// true, and the markers are cleared. Otherwise, the city mode shows the on-car text, and
		// the other mode shows the start name only if it is non-empty.
		if(!mPresenter.isNoStartNull()) {
			if(mPresenter.getAnchorIsYichu()) {
				layout_nearcount.setVisibility(View.GONE);
				layout_myposition.setVisibility(View.VISIBLE);
				tv_myposition.setText(mPresenter.getAnchorText());
			} else {
				layout_myposition.setVisibility(View.GONE);
			}
			clearMarker_Fujian();
		} else {
			if(mPresenter.isCity()) {
				layout_nearcount.setVisibility(View.VISIBLE);
				tv_myposition.setText(getString(R.string.myposition_oncar));
				mPresenter.setAnchorText(tv_myposition.getText().toString());
			} else {
				layout_nearcount.setVisibility(View.GONE);
				String name = main.getStartName(mPresenter.isCity());
				if(name != null && !name.equals("")) {
					tv_myposition.setText(main.getStartName(mPresenter.isCity()));
					mPresenter.setAnchorText(tv_myposition.getText().toString());
				}
			}
		}
	}

	@Override
	public void setBaseDiscountText() {
		TextView iv_base_discount = null;
		// View id 0, 1 and 2 select the sn, cj or kj widget set. Any other id leaves the label
		// null, and nothing changes.
		switch (mPresenter.getViewId()) {
			case 0:
				iv_base_discount = sn_iv_base_discount;
				break;
			case 1:
				iv_base_discount = cj_iv_base_discount;
				break;
			case 2:
				iv_base_discount = kj_iv_base_discount;
				break;
		}
		if (iv_base_discount != null) {
			if (mPresenter.getBaseDiscount() > 1) {
				iv_base_discount.setVisibility(View.VISIBLE);
				iv_base_discount.setText(mPresenter.getBaseDiscount() + "倍");
			} else if (mPresenter.getBaseDiscount() < 1) {
				iv_base_discount.setVisibility(View.VISIBLE);
				// Factors below 1 are shown as tenths with "折", e.g. 0.8 becomes "8.0折". Factors
				// above 1 are shown with "倍", e.g. "1.5倍". Exactly 1 hides the label.
				iv_base_discount.setText("" + mPresenter.getBaseDiscount() * 10 + "折");
			} else {
				iv_base_discount.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void hidePriceDetail() {
		TextView tv_usablesale = null;
		TextView iv_base_discount = null;
		switch (mPresenter.getViewId()) {
			case 0:
				iv_base_discount = sn_iv_base_discount;
				tv_usablesale = sn_tv_usablesale;

				break;
			case 1:
				iv_base_discount = cj_iv_base_discount;
				tv_usablesale = cj_tv_usablesale;

				break;
			case 2:
				iv_base_discount = kj_iv_base_discount;
				tv_usablesale = kj_tv_usablesale;

				break;
		}
		if (iv_base_discount != null) {
			iv_base_discount.setVisibility(View.GONE);
		}
		if (tv_usablesale != null) {
			tv_usablesale.setVisibility(View.GONE);
		}
	}

	@Override
	public void showDragThanks() {
		thanks_dragLayout.open();
		// The thanks fee is multiplied by 100 before it is passed on, as in setCouponInfo, e.g. 5
		// becomes 500.
		thanks_dragLayout.setDetail(this, mPresenter, main.getThanksfee()*100, mPresenter.getCarType().getList(), mPresenter.getRentId(), mPresenter.getCarClassId());
	}

	@Override
	public void showDragAddFee() {
		add_dragLayout.open();
		double coupon = 0, basePrice = 0;
		double price = mPresenter.getActualprice();
		try {
			// If the base price cannot be read, basePrice stays 0.
			basePrice = mPresenter.getBasePrice();
		} catch(Exception ex) {
		}
		double baseDiscount = mPresenter.getBaseDiscount();

		// Sale type 0 uses the coupon sum, and types 1 and 2 use the sale amount. Any other type
		// leaves the coupon at 0.
		switch(mPresenter.getSaleType()) {
			case 0:
				coupon = mPresenter.getCouponSum();
				break;
			case 1:
				coupon = mPresenter.getSaleAmount();
				break;
			case 2:
				coupon = mPresenter.getSaleAmount();
				break;
		}
		add_dragLayout.setDetail(mPresenter, price, basePrice, baseDiscount, coupon, mPresenter.getSaleType());
	}

	@Override
	public void showDragPrice() {
		try{
			dragLayout.setLoadView(mPresenter.getLoadView());
			// The map snapshot is taken first. The detail filling is posted afterwards, so it runs
			// after the capture. Any exception in this method is swallowed.
			BlurBuilder.GetandSaveCurrentImage(this, mMapView);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					double coupon = 0;
					switch(mPresenter.getSaleType()) {
						case 0:
							coupon = mPresenter.getCouponSum();
							break;
						case 1:
							coupon = mPresenter.getSaleAmount();
							break;
						case 2:
							coupon = mPresenter.getSaleAmount();
							break;
					}
					// The thanks fee is added only for city orders. Otherwise 0 is passed.
					dragLayout.setDetail(mPresenter.getActualprice(),mPresenter.getDiscountPrice(),coupon, mPresenter.isCity() ? main.getThanksfee() * 100 : 0, mPresenter.getSaleType(), mPresenter.getBaseDiscount());
					if (mPresenter.getCarType() != null && mMeteredFee != null
							&& mPresenter.getCarType() != null
							&& mPresenter.getCarType().getList() != null) {
						// The car data is picked by car type id and then by rent id. If the car
						// type, its list or the metered fee is missing, setCombo gets nulls
						// instead.
						CarData mCarData = (CarData) ((NewData) mPresenter.getCarType().getList().get(mPresenter.getCarTypeId())).getList().get(mPresenter.getRentId());
						dragLayout.setCombo(mPresenter, mCarData, mMeteredFee, main.getBusinessType(mPresenter.getViewId()),
								main.getCalcType(mPresenter.getViewId()));
					} else {
						dragLayout.setCombo(mPresenter,null, null, main.getBusinessType(mPresenter.getViewId()),
								main.getCalcType(mPresenter.getViewId()));
					}
				}
			}, 0);
		}catch(Exception ex) {

		}
	}

	@Override
	public void setHandler(int msg) {
		mHandler.sendEmptyMessage(msg);
	}

	@Override
	public void notifiExtras(int order_status, String order_id) {
		// Uses the static context rather than this instance.
		StartOrderUtils.onStartOrder(context, order_status, order_id,  BaseBBXActivity.requestCode);
	}

	@Override
	public void showOrderListIng(final int isVisible, final String title) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs after 500 ms. The text and visibility are set only when they differ from
				// what is shown. isVisible is a View visibility constant.
				if (title != null && !title.equals("") && !title.equals(tv_prompt.getText().toString())) {
					tv_prompt.setText(title);
				}
				if (isVisible != layout_prompt.getVisibility()) {
					layout_prompt.setVisibility(isVisible);
				}
			}
		}, 500);
	}

	@Override
	public void onOrderSubmitFinish() {
		Intent intent = new Intent(context, StartServiceActivity.class);
		// Type 0 and request code 1 identify this launch when the result comes back.
		intent.putExtra("type", 0);
		onStartActivityForResult(intent, 1);
	}

	@Override
	public void setConfirm(boolean isShow) {
		// Acts only on a real change of state. Hiding the button also disables it.
		if(isShow) {
			if(layout_confirm.getVisibility ()== View.GONE) {
				layout_confirm.setVisibility(View.VISIBLE);
				confirm.setVisibility(View.VISIBLE);
				confirm.setGravity(Gravity.CENTER);
				fullScroll();
			}
		} else {
			if(layout_confirm.getVisibility ()== View.VISIBLE) {
				layout_confirm.setVisibility(View.GONE);
				confirm.setVisibility(View.GONE);
				setEnabled(false);
			}
		}
	}

	@Override
	public void setEnabled(boolean isEnanled) {
		confirm.setEnabled(isEnanled);
		if(isEnanled) {
			if(mPresenter.isCity()) {
				// For city orders with the dabiao calc type, the price reminder replaces the pay
				// row. Any other calc type shows the pay row again.
				if (main.getCalcType(mPresenter.getViewId()) == CarType.CALC_TYPE_dabiao){
					showPriceRemind(true, "以计价器为准");
				} else {
					showPriceRemind(false, null);
				}
			}
			mPresenter.showStartAndEnd();
		}
		// Message 11 is sent whether the button was enabled or disabled.
		setHandler(11);
	}
	RelativeLayout layout_pay = null;
	TextView tv_remind = null;

	@Override
	public void showPriceRemind(final boolean isShow, final String text) {
		// The work is posted to the handler, so it runs after the current message. The widgets are
		// picked at that time.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (mPresenter.getViewId()) {
					case 0:
						tv_remind = tv_sn_remind;
						layout_remind = layout_sn_remind;
						layout_pay = layout_sn_pay;
						break;
					case 1:
						tv_remind = tv_cj_remind;
						layout_remind = layout_cj_remind;
						layout_pay = layout_cj_pay;
						break;
					case 2:
						tv_remind = tv_kj_remind;
						layout_remind = layout_kj_remind;
						layout_pay = layout_kj_pay;
						break;
				}
				if (tv_remind != null && layout_pay != null && layout_remind != null) {
					if (isShow) {
						// INVISIBLE is used rather than GONE, so the pay row keeps its space while
						// the reminder covers it.
						layout_pay.setVisibility(View.INVISIBLE);
						// The inner runnable reads the tv_remind and layout_remind fields when it
						// runs, not when it is posted.
						tv_remind.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv_remind.setVisibility(View.VISIBLE);
								layout_remind.setVisibility(View.VISIBLE);
								if (text != null && !tv_remind.getText().toString().equals(text)) {
									tv_remind.setText(text);
								}
							}
						}, 0);
					} else {
						layout_pay.setVisibility(View.VISIBLE);
						tv_remind.setVisibility(View.INVISIBLE);
						layout_remind.setVisibility(View.INVISIBLE);
					}
				}
			}
		}, 0);
	}

	@Override
	public boolean getPriceRemid() {
		TextView tv_remind = null;
		RelativeLayout layout_remind = null;
		switch (mPresenter.getViewId()) {
			case 0:
				tv_remind = tv_sn_remind;
				layout_remind = layout_sn_remind;
				break;
			case 1:
				tv_remind = tv_cj_remind;
				layout_remind = layout_cj_remind;
				break;
			case 2:
				tv_remind = tv_kj_remind;
				layout_remind = layout_kj_remind;
				break;
		}
		if(tv_remind != null && layout_remind != null) {
			// Returns true only when both the reminder text and its layout are visible in the
			// current view.
			if(tv_remind.getVisibility() == View.VISIBLE && layout_remind.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setCouponResult(Intent data) {
		if (data != null) {
			try {
				// "sum" is read as an int and then widened to double. Any failure while reading
				// the extras is ignored, and the state is left as it was.
				double coupon_sum = data.getExtras().getInt("sum");
				boolean isMarkOnline = data.getExtras().getBoolean("coupon_online");
				int coupon_type = data.getExtras().getInt("coupon_type");
				int coupon_id = data.getExtras().getInt("coupon_id");
				setCouponInfo(coupon_sum, coupon_type, coupon_id);
				boolean isMarkOnlineDialog = SharedPreUtil.getBooleanValue(this, SharedPreEncryptUtil.isMarkOnlineDialog, true);
				// The dialog appears only for online coupons and while the preference is still
				// true; it defaults to true. The left button stores false, so the dialog is not
				// shown again.
				if(isMarkOnline && isMarkOnlineDialog) {
					final MyAlertDailog dialog = new MyAlertDailog(this);
					dialog.setTitle(getString(R.string.mydailog_title2));
					dialog.setContent2(getString(R.string.mydailog_content_markonline));
					dialog.setLeftButtonText(getString(R.string.mydailog_not_remind));
					dialog.setRightButtonText(getString(R.string.mydailog_know));
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
						@Override
						public void onClickLeft() {
							if (dialog != null)
								dialog.dismiss();
							SharedPreUtil.putBooleanValue(MainActivity.this, SharedPreEncryptUtil.isMarkOnlineDialog, false);
						}

					});
					dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
						@Override
						public void onClickRight() {
							if (dialog != null)
								dialog.dismiss();
						}

					});
				}
			} catch(Exception ex) {
			}
		}
	}

	@Override
	public void setCouponInfo(double coupon_sum, int coupon_type, int coupon_id) {
		// Id 0 means no coupon was picked, so the usable sale is applied again. Any other id makes
		// the coupon replace the sale: sale type 0 with amount 0.
		if (coupon_id == 0) {
			onUsableSale(mPresenter.getUsableSale());
		} else {
			mPresenter.setSaleType(0);
			mPresenter.setSaleAmount(0);
			onUsableSale(null);
		}
		// coupon_sum is multiplied by 100 before it reaches the presenter, and so is the thanks
		// fee, e.g. a coupon_sum of 5 is stored as 500.
		mPresenter.setActualprice(mPresenter.getPrice(), 100 * coupon_sum, main.getThanksfee() * 100);
		mPresenter.setCouponSum(100 * coupon_sum);
		mPresenter.setCouponId(coupon_id);
		TextView tv_coupon = null, tv_pay = null;
		switch (mPresenter.getViewId()) {
			case 0:
				tv_coupon = tv_sn_coupon;
				tv_pay = tv_sn_pay;
				break;
			case 1:
				tv_coupon = tv_cj_coupon;
				tv_pay = tv_cj_pay;
				break;
			case 2:
				tv_coupon = tv_kj_coupon;
				tv_pay = tv_kj_pay;
				break;
		}
		if (tv_pay != null && tv_coupon != null) {
			// Only coupon types 0 and 3 rewrite the coupon text. Other types keep whatever was
			// shown before.
			switch (coupon_type) {
				case 0:
				case 3:
					tv_coupon.setText(Html.fromHtml(String.format
							(context.getString(R.string.coupon_deductible), "<font color=\"#fe5000\">"
							+ FormatUtil.onFormatDecimal(coupon_sum)
							+ "</font>")));
					break;
				default:
					break;
			}
			// This must run after the type switch, so a zero sum always ends as "not used",
			// whatever the type.
			if (coupon_sum == 0) {
				tv_coupon.setText(getString(R.string.coupon_not_used));
			}
			if(mPresenter.isCity()) {
				if (main.getCalcType(mPresenter.getViewId()) == CarType.CALC_TYPE_dabiao){
					showPriceRemind(true, "以计价器为准");
				} else {
					showPriceRemind(false, null);
				}
			}
			tv_pay.setText(FormatUtil.onFormatPrice(mPresenter.getActualprice()));
		}
	}

	@Override
	public void clearCouponInfo() {
		// Resets price, coupon sum and coupon id to 0 before the labels are refreshed, so the pay
		// label shows the zeroed price.
		mPresenter.setActualprice(0, 0, 0);
		mPresenter.setCouponSum(0);
		mPresenter.setCouponId(0);
		TextView tv_coupon = null, tv_pay = null;
		switch (mPresenter.getViewId()) {
			case 0:
				tv_coupon = tv_sn_coupon;
				tv_pay = tv_sn_pay;
				break;
			case 1:
				tv_coupon = tv_cj_coupon;
				tv_pay = tv_cj_pay;
				break;
			case 2:
				tv_coupon = tv_kj_coupon;
				tv_pay = tv_kj_pay;
				break;
		}
		if (tv_pay != null && tv_coupon != null) {
			tv_coupon.setText(getString(R.string.coupon_not_used));
			tv_pay.setText(FormatUtil.onFormatPrice(mPresenter.getActualprice()));
		}
	}

	@Override
	public void fullScroll() {
		switch (mPresenter.getViewId()) {
			case 0:
				scrollview = sn_scrollview;
				break;
			case 1:
				scrollview = cj_scrollview;
				break;
			case 2:
				scrollview = kj_scrollview;
				break;
		}
		// The scrollview field is not reset. For a view id outside 0 to 2, the scroll view chosen
		// last time is scrolled again.
		if(scrollview != null) {
			// The 600 ms delay gives the newly shown confirm layout time to lay out before
			// scrolling to the bottom.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 600);
		}
	}

	@Override
	public void setRecommendStartVisibility(boolean isVisible) {
		switch (mPresenter.getViewId()) {
			case 0:

				break;
			case 1:
				if(view_cj_address != null) {
					// A ViewStub can be inflated only once. The inflated view is kept here, and
					// later calls only change its visibility. View 0 has no recommend views.
					if (cj_view_start_tj == null) {
						ViewStub stub_start_tj = (ViewStub) view_cj_address.findViewById(R.id.stub_start_tj);
						cj_view_start_tj = stub_start_tj.inflate();
						cj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						cj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
			case 2:
				if(view_kj_address != null) {
					if (kj_view_start_tj == null) {
						ViewStub stub_start_tj = (ViewStub) view_kj_address.findViewById(R.id.stub_start_tj);
						kj_view_start_tj = stub_start_tj.inflate();
						kj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						kj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
		}
	}

	@Override
	public void setRecommendEndVisibility(boolean isVisible) {
		switch (mPresenter.getViewId()) {
			case 0:

				break;
			case 1:
				if(view_cj_address != null) {
					// Same inflate-once rule as for the start view.
					if (cj_view_end_tj == null) {
						ViewStub stub_end_tj = (ViewStub) view_cj_address.findViewById(R.id.stub_end_tj);
						cj_view_end_tj = stub_end_tj.inflate();
						cj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						cj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
			case 2:
				if(view_kj_address != null) {
					if (kj_view_end_tj == null) {
						ViewStub stub_end_tj = (ViewStub) view_kj_address.findViewById(R.id.stub_end_tj);
						kj_view_end_tj = stub_end_tj.inflate();
						kj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						kj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
		}
	}
}
