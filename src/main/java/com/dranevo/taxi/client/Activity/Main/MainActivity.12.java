package com.dranevo.taxi.client.Activity.Main;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.util.LogUtils;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Extra.ThanksFeeMsg;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.AppStarted;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.MeasureViewUtils;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.WakeLockUtil;
import com.dranevo.taxi.client.widget.Dailog.MessageDialog;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Drag.AddFareDragLayout;
import com.dranevo.taxi.client.widget.Drag.FareDetailDragLayout;
import com.dranevo.taxi.client.widget.Drag.ThanksFeeDragLayout;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.StatusBar.StatusBar;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.Util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMapMainActivity implements View.OnClickListener,
        CategoryTabStrip.OnTabStripPageChangeListener,MainAttribute.OnContentFillingListener,DatePicker.OnPoPViewStateListener
		,CollecteAddressPop.OnAddressPoPViewStateListener,MyApplication.OnLocationResultListener
		,MyOrderingTask.OnOrderingFinishListener ,ObserverListener,OnGetGeoCoderResultListener
		,MyHorizontalScrollView.ScrollViewListener,SensorEventListener,IMainContract.ViewMain{
	public static Activity context;
	private long mkeyTime;
	public IMainContract.Presenter mPresenter;
	private  MainAttribute main;
	 MapView mMapView ;
	 private BaiduMap mBaiduMap;
	 @InjectView(R.id.layout_gbslidebar)  RelativeLayout layout_gbslidebar;
	 @InjectView(R.id.title_bar)  RelativeLayout title_bar;
	 @InjectView(R.id.icon_mapid)  ImageView icon_mapid;
	 @InjectView(R.id.layout_prompt)  public RelativeLayout layout_prompt;
	 @InjectView(R.id.layout_confirm)  RelativeLayout layout_confirm;
	 private MyApplication mApplication;
	 int     height_content_bc ,height_content_pc ,height_content_kj,height_content_sn;
	 View view_cj,view_cj_lable,view_kj_lable,view_kj,view_sn,view_sn_lable;
	 TextView tv_cj_message,tv_kj_message ;
	 DisplayMetrics dm;
	 private MyPositionNearByDriver position_near;
	 FareDetailDragLayout dragLayout;
	 AddFareDragLayout add_dragLayout;
	 ThanksFeeDragLayout thanks_dragLayout;
	 double latitude, longitude;
     MyLocationData locData;
     int mapwidth_center = 0,mapheight_center=0, toptitle=0;
     private MapStatusChangeListener mMapStatusChangeListener;
     private List<Marker> list_tuijian_marker = new ArrayList<Marker>();
     private GeoCoder mGeoCoder = null;
     
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10:
			if(data != null){
				main.setTel(data.getStringExtra("telephone"));
				main.setName(data.getStringExtra("name"));
				if(main.getName() != null && main.getTel() != null){
					if(main.getName().equals("") || main.getTel().equals("")){
					}
				}
				// Runs even when the name or phone extra is missing or empty.
				mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all,IMainContract.SHAREVIEW_TYPE2.name);
			}
			break;
		case 11:
			if (data!=null) {
				String name2=data.getStringExtra("name");
				String tel2=data.getStringExtra("telephone");
				// Both extras must be non-empty, otherwise the second contact is left unchanged.
				if (name2!=null&&tel2!=null&&!name2.equals("")&&!tel2.equals("")) {
					main.setTel2(tel2);
					main.setName2(name2);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.kj,IMainContract.SHAREVIEW_TYPE2.name2);
				}
			}
			break;
		case 12:
			if(data != null){
				// Every setter is keyed by isCity(), so city and non-city orders keep separate
				// start data. Missing coordinates default to 0, which setMapStatus treats as no
				// position.
				main.setStartCity(data.getStringExtra("address_city"),mPresenter.isCity());
				main.setStartAddress(data.getStringExtra("address_address"),mPresenter.isCity());
				main.setStartLongitude(data.getDoubleExtra("address_longitude", 0),mPresenter.isCity());
				main.setStartLatitude(data.getDoubleExtra("address_latitude", 0),mPresenter.isCity());
				main.setStartName(data.getStringExtra("address_name"),mPresenter.isCity());
				// An empty start name leaves the view unrefreshed. The recommend flag is read only
				// for non-city orders.
				if(!main.getStartName(mPresenter.isCity()).equals("")){
					if(mPresenter.isCity()){
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn,IMainContract.SHAREVIEW_TYPE2.start);
					}else{
						boolean isRecommend = data.getBooleanExtra("address_isRecommend", false);
						if(isRecommend){
							main.isStartRecommend = true;
						}else{
							main.isStartRecommend = false;
						}
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.start);
					}
				}
			}
			break;
		case 13:
			if(data != null){
				main.setEndCity(data.getStringExtra("address_city"),mPresenter.isCity());
				main.setEndAddress(data.getStringExtra("address_address"),mPresenter.isCity());
				main.setEndLongitude(data.getDoubleExtra("address_longitude", 0),mPresenter.isCity());
				main.setEndLatitude(data.getDoubleExtra("address_latitude", 0),mPresenter.isCity());
				main.setEndName(data.getStringExtra("address_name"),mPresenter.isCity());
				if(!main.getEndName(mPresenter.isCity()).equals("")){
					if(mPresenter.isCity()){
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn,IMainContract.SHAREVIEW_TYPE2.end);
					}else{
						boolean isRecommend = data.getBooleanExtra("address_isRecommend", false);
						if(isRecommend){
							main.isEndRecommend = true;
						}else{
							main.isEndRecommend = false;
						}
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.end);
					}
				}
			}
			break;
		case 1000:
			int coupon_id = 0;
			if (data!=null) {
				 coupon_id = data.getExtras().getInt("coupon_id");
			}
			// A coupon and a sale discount cannot both apply. The dialog appears only when both
			// exist; "否" leaves the coupon unapplied.
			if(mPresenter.getUsableSale()!=null&&coupon_id!=0&&mPresenter.getSaleAmount()!=0){
				final MyAlertDailog dialog = new MyAlertDailog(this);
				dialog.setTitle(getString(R.string.mydailog_title));
				dialog.setContent("优惠券与立减折扣不能同时享用，是否选择优惠券？");
				dialog.setLeftButtonText("否");
				dialog.setRightButtonText("是");
				if (dialog != null && !dialog.isShowing())
					dialog.show();
				dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
					@Override
					public void onClickLeft() {
						dialog.dismiss();	
					}
				});
				dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
					@Override
					public void onClickRight() {
						setCouponResult(data);
						
					}
				});
				
			}else{
				// Also reached with null data, which setCouponResult receives as is.
				setCouponResult(data);
			}
			
			break;
		case 15:
			if(data != null){
				// The message goes to view 1 or 2; for any other view id it is dropped.
				switch (mPresenter.getViewId() ) {
				case 1:
					main.setMessage_PC(data.getStringExtra("message"));
					tv_cj_message.setText(main.getMessage_PC());
					break;
				case 2:
					main.setMessage_KJ(data.getStringExtra("message"));
					tv_kj_message.setText(main.getMessage_KJ() );
					break;
				default:
					break;
				}
			}
			break;
		case 11111:
			// A null data throws here and the exception is swallowed, leaving the car selection
			// unchanged.
			try {
				setCar(data.getStringExtra(ThanksFeeMsg.car_class_id), data.getDoubleExtra(ThanksFeeMsg.thanksfee, 0));
				
			} catch (Exception e) {
			}
			break;
		case 1:
			// Everything is reset only when the result code is 1.
			if (1 == resultCode)
				this.resetView(IMainContract.RESETVIEW.all);
			break;

		default:
			break;
		}
	}
	public void onStartActivity(Intent intent){
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
		// Only the slide-transition starts unregister this activity from Publisher; the "2"
		// variants keep it subscribed.
		Publisher.getInstance().removeOb(this);
	}
	public void startActivity2(Intent intent){
		startActivity(intent);
		overridePendingTransition(R.anim.fare_in,
				R.anim.fare_out);
	}
	public void onStartActivityForResult(Intent intent,int code){
		// Goes through the static context, so the result is delivered to whichever activity it
		// holds.
		context.startActivityForResult(intent, code);
		overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
		Publisher.getInstance().removeOb(this);
	}
	public void onStartActivityForResult2(Intent intent,int code){
		context.startActivityForResult(intent, code);
		overridePendingTransition(R.anim.fare_in,
				R.anim.fare_out);
	}
	@Override
	public void startActivityLogin() {
		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		intent.putExtra("extra_login", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		onStartActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键：先关闭打开的抽屉，再按两次退出
			if(dragLayout != null && dragLayout.isOpen()){
				dragLayout.close();
			}else if (add_dragLayout != null && add_dragLayout.isOpen()) {
				add_dragLayout.close();
			}else if(thanks_dragLayout != null && thanks_dragLayout.isOpen()){
				thanks_dragLayout.close();
			}else{
				// Only the last of the three checks reaches here; each press closes at most one
				// open drawer. A second press within 2000 ms exits; otherwise the timestamp
				// restarts the window.
				if (DateFormat.getTime() - mkeyTime  > 2000) {
					mkeyTime =  DateFormat.getTime();
					ToastUtil.showToast(context,R.string.agin_exit);
				} else {
					mApplication.exit();
					finish();
				}
			}
			
			// The back key is always consumed, so the default finish never runs from here.
			result = true;
		}
		
		return result;
	}
	@Override
	public void finish() {
		// The order type is stored before the presenter's center point is reset below.
		SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.order_type,mPresenter.getOrderType());
		WakeLockUtil.releaseWakeLock();
		if(mPresenter != null){
			mPresenter.resetCenterPoint();
		}
		if(mApplication != null){
			mApplication.loctionCity = "";
			mApplication.onStopLocation();
		}
		LoginService.SDKlogin = false;
		if(main !=null){
			main.onRestoreAttribute();
		}
		super.finish();
	}
	@Override
	protected void onStop() {
		super.onStop();
		MyOrderingTask.removeOnOrderingFinishListener(this);
		mHandler.removeCallbacks(position_near);
		// isActive is cleared only when the whole app has left the foreground, not when switching
		// to another of its own screens.
		if(!AppStarted.isRunningForeground(this)){
			Value.isActive = false;
		}
	}
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(position_near);
		SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.order_type,mPresenter.getOrderType());
		// DatePicker and CollecteAddressPop hold their listeners through static methods, so this
		// activity must be removed from them here.
		DatePicker.removeOnPoPViewStateListener(this);
		CollecteAddressPop.removeOnPhotosPoPViewStateListener(this);
		Publisher.getInstance().removeOb(this);
		if(mApplication != null){
			mApplication.removeOnLocationResultListener(this);
		}
		MessageDialog.clear();
		super.onDestroy();
	}
    @Override
	public void requesTuiJian(String lat,String lng) {
		// No recommended points are requested while price info is shown.
		if(!mPresenter.isPriceInfo()){
			LogUtils.e("xxxx", "获取推荐上车点");
			RequestUtils.requesTuiJian(context, lat, lng, mPresenter.isCity());
		}
		
	}
    
    // Requests the drivers near the start point (city orders only)
    public class MyPositionNearByDriver implements Runnable {
		private LatLng ll_start;
		public void setLatLng(LatLng ll_star){
			this.ll_start = ll_star;
		}
		public void run() {
			// The request is sent only with a line id, a known start point, a city order and an
			// APP (or unset) Citytype.
			if(mPresenter != null && mPresenter.getLineId() != null && ll_start != null && mPresenter.isCity() && 
					(Citytype == null || Citytype == IMainContract.ViewMain.CITYTYPE.APP) && !mPresenter.getAnchorIsYichu()){
				RequestUtils.requestNearByDriver(context, "", 
						mPresenter.getLineId(), ll_start.longitude, ll_start.latitude,
					1000.0,false);
			 }
		}
	}
	@Override
	public void clearTuijian() {
		if(list_tuijian_marker != null){
			 for (int i = 0; i < list_tuijian_marker.size(); i++) {
				 list_tuijian_marker.get(i).remove();
			}
		}
		// Markers are removed from the map before the list is emptied, so none stay drawn.
		list_tuijian_marker.clear();
	}
	@Override
	public void initmap() {
		if (null != mMapView) {
			mGeoCoder = GeoCoder.newInstance();
			mGeoCoder.setOnGetGeoCodeResultListener(this);
			mBaiduMap = mMapView.getMap();
			mMapStatusChangeListener = new MapStatusChangeListener();
			mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
			position_near = new MyPositionNearByDriver();
			// Raises the icon by half its height plus 15dp. For example, a 60px icon at density 2
			// gives 30+30 = 60px bottom padding.
			icon_mapid.setPadding(0, 0, 0, MeasureViewUtils.getMeasuredHeight(icon_mapid)/2+DensityUtil.dip2px(context, 15));
		}
		
	}
	@Override
	public void showMyLocationView() {
		try{
			if(!mPresenter.isPriceInfo()){
				// A missing location throws and is swallowed, so the location layer is left as it
				// was.
				latitude = MyApplication.getInstance().mLocation.getLatitude();
				longitude = MyApplication.getInstance().mLocation.getLongitude();
			    mBaiduMap.setMyLocationEnabled(true);
				locData = new MyLocationData.Builder()
							.accuracy(0)
							.direction(210)
							.latitude(latitude).longitude(longitude).build();
				mBaiduMap.setMyLocationData(locData);
				// The custom marker is set only once. hideMyLocationView clears it, so the next
				// show installs it again.
				if(mBaiduMap.getLocationConfigeration().customMarker == null){
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
											.fromResource(R.drawable.icon_mapid2)));
				}
				
			}
		}catch(Exception e){
			
		}
		
	}
	@Override
	public void hideMyLocationView() {
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		
	}
	@Override
	public void calculateMapCenterHeight() {
		// Each view id caches its own panel height, and the confirm bar is included in it. For
		// view 1 the isBC() result decides which cache is used.
		switch (mPresenter.getViewId() ) {
		case 0:
			if(view_sn != null){
				height_content_sn = MeasureViewUtils.getMeasuredHeight(view_sn)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			}
			break;
        case 1:
        	if(mPresenter.isBC()){
        		height_content_bc = MeasureViewUtils.getMeasuredHeight(view_cj)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			}else{
				height_content_pc = MeasureViewUtils.getMeasuredHeight(view_cj)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			}
			break;
        case 2:
        	height_content_kj = MeasureViewUtils.getMeasuredHeight(view_kj)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			break;
		default:
			break;
		}
		calculateTopHeight();
	}
	
	@Override
	public void calculateTopHeight() {
		// 0 means "not measured yet", so this is measured once. If the bars measure 0, it is
		// retried on the next call.
		if(toptitle == 0){
			int height_gbSlideBar = MeasureViewUtils.getMeasuredHeight(layout_gbslidebar);
			int height_title = MeasureViewUtils.getMeasuredHeight(title_bar);
			toptitle = height_gbSlideBar + height_title;
		}
	}
	
	@Override
	public void setMapCenterHeight() {
		if(mPresenter.isPriceInfo()){
			int height_content = 0;
			switch (mPresenter.getViewId() ) {
			case 0:
				// The label's height is taken out of the measured panel height, so the label area
				// is not treated as covering the map.
				height_content = height_content_sn - MeasureViewUtils.getMeasuredHeight(view_sn_lable);
				break;
			case 1:
				if(mPresenter.isBC()){
					height_content = height_content_bc - MeasureViewUtils.getMeasuredHeight(view_cj_lable);
				}else{
					height_content = height_content_pc - MeasureViewUtils.getMeasuredHeight(view_cj_lable);
				}
				break;
			case 2:
				height_content = height_content_kj - MeasureViewUtils.getMeasuredHeight(view_kj_lable);
				break;
			default:
				break;
			}
			int prompy_height=0;
			if (layout_prompt.getVisibility()==View.VISIBLE) {
				prompy_height=DensityUtil.dip2px(context, 37);
			}
			// A height of 0 means not yet measured or an unknown view id; the previous center is
			// kept.
			if (height_content != 0) {
				prompy_height = prompy_height+toptitle;
				// Centers the target between the covered top and the bottom panel, using integer
				// division. With heightPixels 1920, height_content 600, a 37dp prompt at density 3
				// (111px) and toptitle 200: prompy_height is 311, so (1920-600-311)/2+311 = 815.
				mapheight_center = (dm.heightPixels-height_content-prompy_height)/2+prompy_height;
			}
		}
	}
	@Override
	public void clearMapCenterHeight() {
			// For example, 1080x1920 with a 75px status bar gives center (540, 922).
			mapwidth_center = dm.widthPixels / 2;
			mapheight_center = (dm.heightPixels - StatusBar.getStatusHeight(context))/2;
	}
	@Override
	public int getIsViewContentHeight() {
		int height_content = 0;
		switch (mPresenter.getViewId() ) {
		case 0:
			height_content = height_content_sn;
			break;
		case 1:
			if(mPresenter.isBC()){
				height_content = height_content_bc;
			}else{
				height_content = height_content_pc;
			}
			break;
		case 2:
			height_content = height_content_kj;
			break;
		default:
			break;
		}
		return height_content;
	}
	@Override
	public void setCenterPoint(double lat, double lng,int zoom) {
		LatLng cenpt  = new LatLng(lat, lng);
		setMapStatus(cenpt,zoom);
	}
	@Override
	public void setCenterPoint(LatLng centll,int zoom) {
		setCenterPoint(centll.latitude, centll.longitude,zoom);
	}
	@Override
	public void setCenterPoint() {
		if(mPresenter.getCenterPoint() != null){
			setCenterPoint(mPresenter.getCenterPoint().latitude ,mPresenter.getCenterPoint().longitude,mPresenter.getZoom());
		}else{
			setCenterPoint(mApplication.latitude ,mApplication.longitude,mPresenter.getZoom());
		}
	}
	@Override
	public void setStartPoint(boolean isRemoveListener) {
		// A presenter-held center always wins. Otherwise the start point is used only when
		// isNoEndNull() is false.
		if(mPresenter.getCenterPoint() != null){
			setCenterPoint(mPresenter.getCenterPoint().latitude,mPresenter.getCenterPoint().longitude,mPresenter.getZoom());
		}else if(!mPresenter.isNoEndNull()){
			LatLng ptCenter = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity()));
			if(mMapStatusChangeListener != null && isRemoveListener){
				mMapStatusChangeListener.setRemoveListener(true);
			}
			setCenterPoint(ptCenter,mPresenter.getZoom() );
			postDelayed_Near();
			if(!mPresenter.isCity()){
				// The recommendation request uses the no-argument start getters, unlike the
				// centering above.
				requesTuiJian(main.getStartLatitude()+"",main.getStartLongitude()+"");
			}
		}
	}
	/**
	 * Coordinates of exactly 0 on either axis count as "no position". The fallback is the
	 * application's last fix, then mApplication.ll_fail, and setGeoCoder(true) marks that the
	 * shown point did not come from the caller.
	 */
	public void  setMapStatus(LatLng ll,int zoom){
		if(ll.latitude == 0 || ll.longitude == 0){
			ll = new LatLng(mApplication.latitude, mApplication.longitude);
			if (ll.latitude == 0 || ll.longitude == 0) {
				ll = mApplication.ll_fail;
			}
			if(mMapStatusChangeListener != null){
				mMapStatusChangeListener.setGeoCoder(true);
			}
		}
		// The target is pinned to this screen point, not to the view center, so the point lands in
		// the gap left by the top bars and the bottom panel. A zoom below 0 keeps the current
		// zoom.
		final Point p = new Point(mapwidth_center,mapheight_center);
		Log.e("xxxx", ""+ll+"...........");
		final LatLng mLatLng = ll;
		MapStatus.Builder builder = new MapStatus.Builder();
	    builder.target(mLatLng).targetScreen(p);
	    if(zoom >=0){
	    	builder.zoom(zoom);
	    }
	    final MapStatus mMapStatus = builder.build();
	    Handler mHandler = new Handler();
	    mHandler.postDelayed(new Runnable() {
	         public void run() {
	             MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
	             if(mBaiduMap != null){
	            	 try{
	            		 // ll_start is only set when this posted runnable runs, so
	            		 // MyPositionNearByDriver sends nothing until the first map move.
	            		 position_near.setLatLng(mLatLng);
	            		 mBaiduMap.animateMapStatus(u); 
	            	 }catch(Exception e){
		            	 
		             }
	             }
	         }
	     }, 0);
	}
}
