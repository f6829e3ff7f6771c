package com.dranevo.taxi.client.Activity.Main;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.Return.ActivityContent;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewCarType;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewData;
import com.dranevo.api.sdk.model.passanger.Return.CouponCount;
import com.dranevo.api.sdk.model.passanger.Return.Info;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.LeadStopsGetNearbys;
import com.dranevo.api.sdk.model.passanger.Return.LocationInfo;
import com.dranevo.api.sdk.model.passanger.Return.NearByDriver;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Return.PriceAll;
import com.dranevo.api.sdk.model.passanger.Return.UsableSale;
import com.dranevo.api.sdk.model.passanger.Return.User;
import com.dranevo.api.util.LogUtils;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Activity.Base.MyBaiduMap;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderTask;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.ImageLoad.ImageLoader;
import com.dranevo.taxi.client.Util.IsDataFail;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.widget.Dailog.MessageDialog;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 *
 */
public class MainActivity extends BaseMapMainActivity implements MyOrderingTask.OnOrderingFinishListener,ObserverListener,
		OnGetGeoCoderResultListener,CategoryTabStrip.OnTabStripPageChangeListener, MainAttribute.OnContentFillingListener,
		DatePicker.OnPoPViewStateListener,CollecteAddressPop.OnAddressPoPViewStateListener,
		MyApplication.OnLocationResultListener, View.OnClickListener,MyHorizontalScrollView.ScrollViewListener,SensorEventListener,
		IMainContract.ViewMain {

	private static int[] $SWITCH_TABLE$com$bbx$taxi$client$Bean$Message$ObserverListener$DATA_TYPE;
	private static int[] $SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType;

	public boolean isLoadFinish = false;
	private String remind_line = "线路暂未开通";

	private List<View> list_layout = new ArrayList<>();
	private int layout_width = 0;
	private int column = 3;
	
	public static Activity context;
	
	DisplayMetrics dm;
	private MyApplication mApplication;
	public ImageLoader imageLoader;
	@InjectView(R.id.tv_kftel)
	TextView tv_kftel;
	@InjectView(R.id.tv_coupon_count)
	TextView tv_coupon_count;
	@InjectView(R.id.iv_right_sub)
	ImageView iv_right_sub;
	@InjectView(R.id.tv_nearcount)
	TextView tv_nearcount;

	MapView mMapView;

	private BaiduMap mBaiduMap;

	View view_cj;
	View view_sn;

	MyHorizontalScrollView cj_horizontalScrollView;
	ImageView cj_iv_more_left;
	ImageView cj_iv_more_right;
	TextView cj_label_pc;
	RelativeLayout cj_layout_cartype;
	LinearLayout cj_layout_scroll;
	LinearLayout cj_layout_scroll2;
	ScrollView cj_scrollview;

	MyHorizontalScrollView sn_horizontalScrollView;
	ImageView sn_iv_more_left;
	ImageView sn_iv_more_right;
	RelativeLayout sn_layout_cartype;
	LinearLayout sn_layout_scroll;
	LinearLayout sn_layout_scroll2;
	ScrollView sn_scrollview;

	private MainAttribute main;
	
	private int layout_car_width;
	
	public IMainContract.Presenter mPresenter;

	private List<Marker> list_near_marker = new ArrayList<>();
	BitmapDescriptor bdnear = BitmapDescriptorFactory.fromResource(R.drawable.icon_carx);


	@Override
	public void showMap() {
		ViewStub map_stub = (ViewStub) findViewById(R.id.map_stub);
		// A ViewStub can inflate only once, so the map is set up only on the first call.
		if(mMapView == null){
			View map_view = map_stub.inflate();
			map_stub.setVisibility(View.VISIBLE);
			mMapView = (MapView) map_view.findViewById(R.id.bmapView);
			// The map stays hidden for 200 ms after inflation, then is shown.
			mMapView.setVisibility(View.INVISIBLE);
			mMapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMapView.setVisibility(View.VISIBLE);
				}
			},200);
			MyBaiduMap.initDefaultLocation(this,mMapView);
			initmap();
		}
	}

	@Override
	public void showHasCoupon() {
	}

	@Override
	public void showdetaileCoupon() {
	}

	@Override
	public void hideCoupon() {
	}

	@Override
	public void hideCouponAndPriceInVisible() {
	}

	@Override
	public void hideCouponAndPriceGone() {
	}

	@Override
	public void showNoSfDailog(){
		// Posted to the UI thread so this can be called from a background callback.
		runOnUiThread(new Runnable() {
			public void run() {
				MyAlertDailog mydialog = new MyAlertDailog(context);
				mydialog.setTitle(context.getString(R.string.mydailog_title));
				mydialog.setContent(context.getString(R.string.sf_line_no));
				mydialog.setSingle(context.getString(R.string.mydailog_confirm2));
				showPriceRemind(true, remind_line);
				mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
					@Override
					public void onClickSingle() {
						// The single button moves to the cj label only when that view exists.
						if(cj_label_pc != null){
							cj_label_pc.performClick();
						}
					}
				});
				mydialog.show();
			}
		});
	}

	@Override
	public void onNotify(int type,JSONObject jb, Msgs.Data msgs_data) {
		switch(type){
		case 1:
			mPresenter.showOrderListIng( false, null);
			ToastUtil.showToast(context, R.string.msg_paidan);
			break;
		case 40:// 优惠券
			RequestUtils.requestCouponCount(this);
			MessageDialog.onEnterCouponDialog(context,jb);
			break;
		case 82:
			// 订单改啦
			ToastUtil.showToast(context, R.string.toast_change);
			MyOrderingTask.getInstance(context);
			// The listener is registered again after getInstance so the ordering result comes back
			// to this activity.
			MyOrderingTask.setOnOrderingFinishListener(this);
			MyOrderTask.getInstance(context,MyOrderActivity.num_all2);
			break;
		case 83:
		case 84:
		case 86:
			MessageDialog.onChangeDialog(context,type,msgs_data);
			MyOrderingTask.getInstance(context);
			MyOrderingTask.setOnOrderingFinishListener(this);
			MyOrderTask.getInstance(context,MyOrderActivity.num_all2);
			break;
		case 4:
			MessageDialog.onReloginDialog(context);
			this.resetView(IMainContract.RESETVIEW.all);
			break;
		case 30:
			mPresenter.showOrderListIng( false, null);
			break; 
		case 21:
		case 3:  //改派
		case 24:
			mPresenter.showOrderListIng( false, null);
			MessageDialog.onGaipaiDialog(context, msgs_data);
			break;
		case 6:
			mPresenter.showOrderListIng( false, null);
			MessageDialog.onOffCarDialog(context, msgs_data);
			break;
		case 10000:
			if (mApplication.getUid()!=null
					&&!mApplication.equals("")
					&&mApplication.getToken()!=null
					&&!mApplication.getToken() .equals("")
					&& mApplication != null) {
				MyOrderingTask.getInstance(context);
				MyOrderingTask.setOnOrderingFinishListener(this);
				MyOrderTask.getInstance(context,MyOrderActivity.num_all2);
			}
			break;
		case 2:// 取消订单
		case 20:
			mPresenter.showOrderListIng( false, null);
			MessageDialog.onKfCancelDialog(context, msgs_data);

			break;
		case 5: // 上车
			mPresenter.showOrderListIng(false, null);
			ToastUtil.showToast(context, R.string.msg_oncar);
			break;
		case 7:
			mPresenter.showOrderListIng( false, null);
			break;
		case 8://无车
			MessageDialog.onBusyDialog(context, msgs_data);
			break;
		case 9999:
			MessageDialog.onAADialog(context, msgs_data);
			break;
			case 25://日租呼叫等待
				MessageDialog.onSnTimeDialog(context, msgs_data);
				break;
		case 70://日租抢单
			// The grab dialog is shown only when the message carries a non-empty order id.
			if (msgs_data!=null && msgs_data.getOrder_id()!=null && !msgs_data.getOrder_id().equals("")) {
				MessageDialog.onSnQiangDanDialog(context, msgs_data.getOrder_id(),false,null);
			}
			break;
		default: 
			break;   
		}
	
	}
	/**
	 *其他通知
	 **/
	@Override
	public void onNotify(int type, Object object) {
		switch(type){
        case 100000://活动
        	MessageDialog.onActivityDialog(context, object,false);
        	break;
        case 200000://日租抢单
        	// For this type, the payload must be the order id as a String.
        	MessageDialog.onSnQiangDanDialog(context, (String)object,false,null);
        	break;
		default:
			break;
		}
	}
	
	@Override
	public void onNotifyData(ObserverListener.DATA_STATUS data_status,ObserverListener.DATA_TYPE data_type,int status,Object object) {
		// case numbers come from the DATA_TYPE switch table
		switch ($SWITCH_TABLE$com$bbx$taxi$client$Bean$Message$ObserverListener$DATA_TYPE()[data_type.ordinal()]) {
		case 22:
			LeadStopsGetNearbys mNearbys = (LeadStopsGetNearbys) object;
			onTuijian(mNearbys);
			break;
		case 25:
			if(object != null){
				UsableSale mUsableSale = (UsableSale)object;
				mPresenter.setUsableSale(mUsableSale);
				onUsableSale(mUsableSale);
			}
			break;
		case 23:
			onMeteredFee(object);
			break;
		case 21:
			// Marks when car type data arrived. loadCarType measures its delay from this, so it
			// must be set before dealCarType runs.
			loadCarTypeTime = DateFormat.getTime();
			mPresenter.dealCarType(status,object);
			break;
		case 8: 
			List<PriceAll.PriceAllDetail> detail = null;
			PriceAll mPriceAll=(PriceAll) object;
			if(mPriceAll != null){
				detail = mPriceAll.getList();
			}
			// The save-money dialog is considered only for a non-empty detail list.
			// setEnabled(false) runs when onSaveMoneyDialog returns false.
			if ( detail != null && !detail.isEmpty()) {
				if(!MessageDialog.onSaveMoneyDialog(context,detail, this)){
					setEnabled(false);
				}
			}
			break;
		case 9:
			// A null result is treated as a network failure: a toast is shown and message 13 is
			// sent to mHandler.
			if(object != null){
				OrderId mOrderId = (OrderId) object;
				LogUtils.e("", "提交成功,订单Id为：" + mOrderId.getOrderIdList());
				mPresenter.onWriteDB_ing(mOrderId.getOrderIdList());
			}else{
				ToastUtil.showToast(context, getResources().getString(R.string.no_network));
				mHandler.sendEmptyMessage(13);
			}
			break;
		case 10:
			// Marked finished whether or not the request failed. setCityNotOpened runs only on
			// success when no location is present.
			isLoadFinish = true;
			if(IsDataFail.isDataFail(data_status)){
			}else if(mPresenter.getIsLocation()){
			}else{
				setCityNotOpened();
			}
			break;
		case 15:
			if(IsDataFail.isDataFail(data_status)){
			}else{
				LocationInfo mLocationInfo = (LocationInfo) object;
				if(mLocationInfo != null){
					// The hotline text depends on the version type; other types leave it
					// unchanged.
					switch ($SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType()[VersionUtils.getVersionType(context).ordinal()]) {
						case 1:
							tv_kftel.setText(Value.TEL_KF);
							break;
						case 2:
							tv_kftel.setText(Value.TEL_TSX);
							break;
						default:
							break;
					}
				}
				setTitle();
			}
			break;
		case 6:
			if(object != null){
				User user = (User) object;
				Info info = user.info;
				mApplication.user_name = info.user_name;
				mApplication.user_phone = info.phone;
				mApplication.user_sex = info.sex;
				SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.user_name, mApplication.user_name);
				SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.user_sex, mApplication.user_sex);
				if(main != null){
					// The form is filled from the profile only when both name and phone are empty,
					// so values already entered are kept.
					if((main.getName() == null || main.getName().equals("")) && (main.getTel() == null || main.getTel().equals(""))){
						main.setTel(mApplication.user_phone);
						main.setName(mApplication.user_name);
					}
				}
				initName();
			}
			break;
		case 7:
			onPrice(data_status, object);
			break;
		case 5:
			mPresenter.setCouponInfo(object);
			break;
		case 3:
			CouponCount mCouponCount = (CouponCount) object;
			onCouponCount(mCouponCount);
			break;
		case 4:
			ActivityContent mActivityContent = (ActivityContent) object;
			onActivity(mActivityContent);
			break;
		case 16:
			if(!IsDataFail.isDataFail(data_status)){
				NearByDriver mNearByDriver = (NearByDriver) object;
				ArrayList<NearByDriver.DriverDetails> list = new ArrayList<NearByDriver.DriverDetails>();
				if(mNearByDriver != null){
					list = mNearByDriver.getList();
				}
				// A lat or lng that fails to parse ends the loop here. Markers already added stay
				// on the map.
				try {
					// Old nearby markers are cleared before new ones are added, so each result
					// replaces the last.
					clearMarker_Fujian();
					postDelayed_Near();
					if (list != null && !list.isEmpty()) {
						tv_nearcount.setText(list.size()+"");
						for (int i = 0; i < list.size(); i++) {
							Marker mMarker = null;
							LatLng ll = new LatLng(Double.parseDouble(list.get(i)
									.getLat()), Double.parseDouble(list.get(i)
									.getLng()));
							OverlayOptions oo = new MarkerOptions().position(ll)
									.icon(bdnear).zIndex(9).draggable(false);

							if (mBaiduMap != null) {
								mMarker = (Marker) (mBaiduMap.addOverlay(oo));
							}
							list_near_marker.add(mMarker);
						}
					}else{
						// An empty or missing list shows a count of zero and forgets the tracked
						// markers.
						tv_nearcount.setText("0");
						if (list_near_marker != null) {
							list_near_marker.clear();
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	
	}

	@Override
	public void onCouponCount(CouponCount mCouponCount){
		if(mCouponCount != null){
			int count = mCouponCount.getCount();
			double totalsum = mCouponCount.getTotalsum();
			// A zero count hides the label, and a null result leaves it as it was. Otherwise the
			// total is shown in red.
			if(count == 0){
				tv_coupon_count.setVisibility(View.INVISIBLE);
			}else{
				tv_coupon_count.setText(Html.fromHtml(String.format(context.getString(R.string.coupon_money),"<font color=\"#FF0000\">"+FormatUtil.onFormatDecimal(totalsum)+"</font>")));
				if(tv_coupon_count.getVisibility() != View.VISIBLE){
					tv_coupon_count.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onActivity(final ActivityContent mActivityContent){
		if(mActivityContent != null){
			iv_right_sub.setVisibility(View.VISIBLE);
			ImageLoader imageLoader=new ImageLoader(context);
			// The icon and its click handler are set only when the activity list is non-empty;
			// otherwise the icon is hidden.
			if(mActivityContent.getList() != null && ! mActivityContent.getList().isEmpty()){
				imageLoader.DisplayImage(mActivityContent.activity_lauch_icon,iv_right_sub,false);
				iv_right_sub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageDialog.onActivityDialog(context, mActivityContent,true);

					}
				});
			}else{
				iv_right_sub.setVisibility(View.INVISIBLE);
			}
		}else{
			iv_right_sub.setVisibility(View.INVISIBLE);
		}
		// Published even when mActivityContent is null, so listeners always receive the latest
		// result.
		Publisher.getInstance().publish(100000, mActivityContent);
	}

	long loadCarTypeTime = 0L;

	@Override
	public void loadCarType(NewCarType mNewCarType,final boolean isThanksfee) {
		ScrollView scrollview = null;
		View view = null;
		LinearLayout layout_scroll2 = null;
		LinearLayout layout_scroll = null;
		MyHorizontalScrollView horizontalScrollView = null;
		ImageView iv_more_left = null;
		ImageView iv_more_right =null;
		RelativeLayout layout_cartype = null;
		// View id 0 selects the sn widgets and 1 the cj widgets. Any other id leaves them null, so
		// no car types are built.
		switch (mPresenter.getViewId()){
			case 0:
				scrollview = sn_scrollview;
				view = view_sn;
				layout_scroll2 = sn_layout_scroll2;
				layout_scroll = sn_layout_scroll;
				horizontalScrollView = sn_horizontalScrollView;
				iv_more_left = sn_iv_more_left;
				iv_more_right = sn_iv_more_right;
				layout_cartype = sn_layout_cartype;
				break;
			case 1:
				scrollview = cj_scrollview;
				view = view_cj;
				layout_scroll2 = cj_layout_scroll2;
				layout_scroll = cj_layout_scroll;
				horizontalScrollView = cj_horizontalScrollView;
				iv_more_left = cj_iv_more_left;
				iv_more_right = cj_iv_more_right;
				layout_cartype = cj_layout_cartype;
				break;
			default:
				break;
		}
		if(scrollview == null || view == null || layout_scroll2 == null || layout_scroll == null
				|| horizontalScrollView == null || iv_more_left == null || iv_more_right == null || layout_cartype == null){
		}else{
			if(mPresenter.isBC() || mPresenter.isCity()){
				if(mPresenter.getCarType() != null){
					int count = mPresenter.getCarType().getList().size();
					// The width is computed once and cached. If the computation throws, it stays 0
					// and is tried again on the next call; until then items get width 0.
					if(layout_width == 0){
						try {
							layout_width = dm.widthPixels - scrollview.getPaddingLeft()-scrollview.getPaddingRight() - view.getPaddingLeft()-view.getPaddingRight();
						} catch (Exception e) {
						}
					}
					// Both rows and list_layout are emptied before rebuilding, so repeated calls
					// don't stack duplicate car views.
					list_layout.clear();
					layout_scroll2.removeAllViews();
					layout_scroll.removeAllViews();
					LayoutInflater mInflater = context.getLayoutInflater();
					for (int i = 0; i < count; i++) {
						// Copied to a final local so each click listener keeps its own index.
						final int position = i;
						View car_content = mInflater.inflate(R.layout.car_content, null);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// A car type with an empty inner list throws here, and its name keeps the
						// inflated default.
						try {
							((TextView) car_content.findViewById(R.id.tv_car)).setText(mPresenter.getCarType().getList().get(i).getList().get(0).car_name);
						} catch (Exception e) {
						}
						lp.gravity = Gravity.CENTER;
						list_layout.add(car_content);
						car_content.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								chooseCarType(position,isThanksfee);
							}
						});
						// If the icon fails to load, that car's icon is left as inflated, and the
						// other cars are still built.
						try {
							imageLoader.cut(this, (ImageView) car_content.findViewById(R.id.iv_icon),
									mPresenter.getCarType().getList().get(i).getList().get(0).class_url, ImageLoader.CUT.TOP);
						} catch (Exception e) {
						}

						// With up to column (3) types, each one gets an equal share of the full
						// width in the fixed row, and the arrows are hidden. For example, 1080 px
						// and 2 types gives 540 each. With more types, each is layout_width / 3
						// (360 at 1080) in the scrolling row, and the right arrow is shown.
						if(count <= column){
							lp.width = layout_width / count;
							layout_car_width = lp.width;
							car_content.setLayoutParams(lp);
							layout_scroll2.addView(car_content);
							horizontalScrollView.setScrollViewListener(null);
							iv_more_left.setVisibility(View.GONE);
							iv_more_right.setVisibility(View.GONE);
						}else{
							lp.width = layout_width / column;
							layout_car_width = lp.width;
							car_content.setLayoutParams(lp);
							layout_scroll.addView(car_content);
							horizontalScrollView.setScrollViewListener(this);
							iv_more_right.setVisibility(View.VISIBLE);
						}

					}
					// Final copy so the delayed runnable can use the chosen layout.
					final  RelativeLayout layout_cartype2 = layout_cartype;
					long diff = DateFormat.getTime() - loadCarTypeTime;
					// The runnable reads list_layout when it fires, not when it is posted. If
					// another call rebuilds the list first, it clicks the first item of the newer
					// list.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(list_layout != null && !list_layout.isEmpty()){
								list_layout.get(0).performClick();
								if(list_layout.size() > 1){
									layout_cartype2.setVisibility(View.VISIBLE);
								}else{
									layout_cartype2.setVisibility(View.GONE);
								}
							}
							if(list_layout == null || list_layout.isEmpty()){
								layout_cartype2.setVisibility(View.GONE);
							}
						}
					},diff > 1500?0:1500-diff);
				}
			}
		}
	}
	/**
	 * 设置车型
	 **/
	@Override
	public void setCar(final String car_class_id ,double thanks_fee) {
		List<NewData> list = mPresenter.getCarType().getList();
		for(int i=0;i<list.size();i++){
			if(list.get(i).class_id.equals(car_class_id)){
				// thanks_fee is divided by 100 and truncated: 250 becomes 2. Only the first
				// matching class_id is applied; with no match, nothing changes.
				main.setThanksfee((int) (thanks_fee/100));
				setThanks_fee();
				mPresenter.setStartThanksFee(thanks_fee);
				chooseCarType(i,false);
				break;
			}
		}
	}

}
