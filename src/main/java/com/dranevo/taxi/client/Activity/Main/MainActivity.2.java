package com.dranevo.taxi.client.Activity.Main;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.api.util.LogUtils;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Adapter.SlideAdapter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.LogMsg;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Service.TimeService;
import com.dranevo.taxi.client.Service.TokenService;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.BackgroundUtils;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.HttpBitmap;
import com.dranevo.taxi.client.Util.ImageLoad.ImageLoader;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.Util.WakeLockUtil;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBar;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBarListener;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.StatusBar.StatusBar;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class MainActivity extends BaseMapMainActivity implements View.OnClickListener, CategoryTabStrip.OnTabStripPageChangeListener,
																		MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener,
																		CollecteAddressPop.OnAddressPoPViewStateListener,MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener,
																		ObserverListener,OnGetGeoCoderResultListener,MyHorizontalScrollView.ScrollViewListener,SensorEventListener,IMainContract.ViewMain
{
	/**
	 * These statics point at the most recently created instance. Every onCreate overwrites them.
	 */
	public static Activity context;
	private MyApplication mApplication;
	private MainAttribute main;

	private LineDB db_line;
	public IMainContract.Presenter mPresenter;

	@InjectView(R.id.layout_main)
	RelativeLayout layout_main;
	@InjectView(R.id.layout_content)
	RelativeLayout layout_content;
	@InjectView(R.id.tv_name)
	TextView tv_name;
	@InjectView(R.id.tv_phone)
	TextView tv_phone;
	@InjectView(R.id.tv_kftel)
	TextView tv_kftel;//客服电话
	int oldposition;
	public ImageLoader imageLoader;
	public GBSlideBar gbSlideBar;
	String lat;
	String lng;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	long showtime;
	public static MenuDrawer mMenuDrawer;
	DisplayMetrics dm;// 屏幕尺寸
	@InjectView(R.id.bg_transparent)
	View bg_transparent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		StatusBar.setTranslucentStatus(MainActivity.this, true);// 定义statusBar

		/**设置WiFi不休眠**/
		WakeLockUtil.setWifiNeverSleep(MainActivity.this);

		if(getIntent().getExtras()!=null){
			getIntent().getExtras().getInt("extra_quit");
		}
		context = this;
		mApplication = MyApplication.getInstance();
		main = MainAttribute.getInstance();

		mPresenter = new MainPresenter(this,this);

		mPresenter.setNotifiExtras(getIntent());

		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY,
				Position.START, MenuDrawer.MENU_DRAG_CONTENT);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		clearMapCenterHeight();
		// 菜单宽度为屏幕宽度的85%
		mMenuDrawer.setMenuSize((int)(dm.widthPixels*0.85));
		// 设置菜单视图
		mMenuDrawer.setMenuView(R.layout.leftmenu);
		mMenuDrawer.setContentView(R.layout.main1);
		// With touch disabled, the drawer opens only through code and never by a swipe.
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		mMenuDrawer.setDropShadowEnabled(false);

		mMenuDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener()
		{
			@Override
			public void onDrawerStateChange(int oldState, int newState)
			{
			}

			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels)
			{
				// totle is 63.75, so the main background fades by at most a quarter. At openRatio
				// 0.5, bgAlpha is 31, the main alpha is 224 and the overlay alpha is 31 + 32 = 63.
				// At 1.0 they are 63, 192 and 128.
				if (openRatio != 0){
					bg_transparent.setVisibility(View.VISIBLE);
					double totle = 255 * 0.25;
					int bgAlpha = (int)(openRatio * totle);
					layout_main.getBackground().setAlpha(255 - bgAlpha);
					bg_transparent.getBackground().setAlpha((int)(bgAlpha + 65.0F * openRatio));
					// A fully opened drawer with an empty uid or token sends the user to login.
					// The drawer is then closed 500 ms later, so it is not left open behind the
					// login screen.
					if(openRatio==1){
						if (mApplication.getUid() == null || mApplication.getUid().equals("") || mApplication.getToken() == null || mApplication.getToken().equals("")){
							startActivityLogin();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mMenuDrawer.closeMenu();
								}
							}, 500);
						}
					}
				}else{
					bg_transparent.setVisibility(View.GONE);
				}
			}
		});
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		setTitle();
		// 设置主背景色
		layout_main.setBackgroundDrawable(new BitmapDrawable(BackgroundUtils.createBackground(this)));
		init();
		initSlideBar();
		initData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Publisher.getInstance().addOb(this);
		RequestUtils.requestCouponCount(this);
		postDelayed_Near();
		startService(new Intent(context, TimeService.class));
		if(mApplication !=null){
			if (mApplication.isLogin())
			{
				MyOrderingTask.getInstance(MainActivity.this);
				MyOrderingTask.setOnOrderingFinishListener(this);
			}else{
				showOrderListIng(View.GONE,"");
			}
		}
		mApplication.isFirstActivity=false;

		// Value.isActive is static, so this block runs only on the first resume that finds it
		// false. It then asks for login only when Value.isUnSDK is set and the uid or token is
		// empty.
		if (!Value.isActive){
			Value.isActive = true;
			MyApplication.getInstance().setIsStartUp(true);
			if (Value.isUnSDK) {
				if (mApplication.getUid() == null || mApplication.getUid().equals("") || mApplication.getToken() == null || mApplication.getToken().equals("")) {
					startActivityLogin();
				}
			}
		}

		mApplication.onStartLocation();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Sensor callbacks and location updates stop whenever the activity leaves the foreground.
		// onResume restarts location.
		mSensorManager.unregisterListener(this);
		mApplication.onStopLocation();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		mPresenter.setNotifiExtras(intent);
		// Closes at once, without animation, so a notification opening this activity shows the
		// main content.
		mMenuDrawer.closeMenu(false);
		// 延迟后再设置滑动选中的位置
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(gbSlideBar!=null){
					gbSlideBar.setCurrentItem(mPresenter.getViewId());
				}
				if(mPresenter.isCity()){
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn,IMainContract.SHAREVIEW_TYPE2.all);
				}else{
					if(mPresenter.isCJ()){
						showCjType();
					}
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.time);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.name);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.name2);
					mPresenter.setRecommend(true);
					mPresenter.setRecommend(false);
				}
			}
		},100);
	}

	@Override
	public void init()
	{
		imageLoader=new ImageLoader(context);
		layout_content.setLayoutTransition(mPresenter.getLayoutTransition());
		showMap();
		showCJ();
		showKJ();
		showSN();

		mPresenter.getLastOrderType();
		// 不同版本的客服电话
		switch(VersionUtils.getVersionType(context)){
			case bbx:
				tv_kftel.setText(Value.TEL_KF);
				break;
			case tianshang:
				tv_kftel.setText(Value.TEL_TSX);
				break;
			default:
				break;
		}
		// 获取传感器管理服务
		mSensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

	}
	private SlideAdapter mAdapter;

	@Override
	public void initSlideBar(){
		gbSlideBar=(GBSlideBar)findViewById(R.id.gbslidebar);
		Resources resources = getResources();
		mAdapter = new SlideAdapter(this, resources,
				new int[]{R.drawable.btn_selector_sn, R.drawable.btn_selector_cj,R.drawable.btn_selector_kj});
		mAdapter.setTextColor(new int[]{getResources().getColor(R.color.btn_nor),getResources().getColor(R.color.btn_nor),getResources().getColor(R.color.btn_nor)});
		gbSlideBar.setAdapter(mAdapter);
		gbSlideBar.setPosition(mPresenter.getViewId());
		// init has already called showCJ, showKJ and showSN. Here the stored view id decides which
		// of them is shown last. Any value other than 0 to 2 leaves it unchanged.
		switch(mPresenter.getViewId()){
			case 0:
				showSN();
				oldposition=0;
				break;
			case 1:
				showCJ();
				oldposition=1;
				break;
			case 2:
				showKJ();
				oldposition=2;
				break;
			default:
				break;
		}
		showtime= DateFormat.getTime();
		onLocationShowAddress(lat, lng);
		gbSlideBar.setOnGbSlideBarListener(new GBSlideBarListener() {
			@Override
			public void onPositionSelected(final int position) {
				mPresenter.setViewId(position);
				// Reselecting the current position does nothing beyond storing it in the
				// presenter.
				if(oldposition!=position){

					// Cancels a pending showRunnable so it cannot show the previous mode's view
					// after the switch.
					mHandler.removeCallbacks(showRunnable);
					clearMapCenterHeight();
					setMapCenterHeight();
					setTitleLeft();
					switch(position){
						case 0:
							// The view for the new mode is shown 200 ms later. oldposition changes
							// only then, so a second selection inside that window still compares
							// against the earlier position.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(position==0){
										showSN();
										if(mPresenter.isNoEndNull()){
											// Content filling waits a further 1000 ms after the
											// 200 ms switch delay.
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													onContentFilling();
												}
											},1000);
										}else{
											setStartPoint(!main.isStartSameLatLng());
										}
										oldposition=position;
									}
								}
							},200);
							break;
						case 1:
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(position==1){
										showCJ();
										if(oldposition==0&&!mPresenter.isNoEndNull()){
											setStartPoint(!main.isStartSameLatLng());
										}else if(oldposition==0&&!mPresenter.isPriceInfo()){
											requesTuiJian(String.valueOf(main.getStartLatitude()),String.valueOf(main.getStartLongitude()));
										}else{
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													onContentFilling();
												}
											},1000);
										}
										oldposition=position;
									}
								}
							},200);
							break;
						case 2:
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(position==2){
										showKJ();
										if(oldposition==0&&!mPresenter.isNoEndNull()){
											setStartPoint(!main.isStartSameLatLng());
										}else if(oldposition==0&&!mPresenter.isNoEndNull()){
											requesTuiJian(String.valueOf(main.getStartLatitude()),String.valueOf(main.getStartLongitude()));
										}else{
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													onContentFilling();
												}
											},1000);
										}
										oldposition=position;
									}
								}
							},200);
							break;
						default:
							break;
					}

				}

			}
		});

	}

	@Override
	public void initData()
	{
		// A city equal to the text "null" counts as not located. In both branches the stored
		// result is handed to onLocationResult after 500 ms.
		if(mApplication.mLocation!=null&&mApplication.mLocation.getCity()!=null&&
				!mApplication.mLocation.getCity().equals("null")){
			LogUtils.e(LogMsg.LOCATION, "已经定位");
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					onLocationResult(mApplication.mLocation);
				}
			},500);
		}else if(mApplication.mResult!=null&&mApplication.mResult.getAddressDetail().city!=null&&!mApplication.mResult.getAddressDetail().city.equals("null")){
			LogUtils.e(LogMsg.LOCATION, "已经定位");
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					onLocationResult(mApplication.mResult);
				}
			},500);
		}
		db_line = new LineDB();

		mApplication.setOnLocationResultListener(this);
		DatePicker.setOnPoPViewStateListener(this);
		main.setOnContentFillingListener(this);

		RequestUtils.requestLine(context, false);
		RequestUtils.requestInfo(context);

		// The flag is cleared before TokenService starts. LoginService starts only for a logged-in
		// user.
		LoginService.SDKlogin=false;
		startService(new Intent(context, TokenService.class));
		if(mApplication.isLogin()){
			startService(new Intent(this, LoginService.class));
		}
		if( Value.need_fetch_pic!= null&& !Value.need_fetch_pic.equals("")){
			String url = Value.need_fetch_pic;
			HttpBitmap.getHttpBitmap(context,url);
		}

	}


	@Override
	public void initName()
	{
		// 乘客姓名
		String name = mApplication.user_name;
		// An empty name shows the generic passenger label. The text is set only when it differs
		// from what is displayed.
		if (name == null || name.equals(""))
			tv_name.setText(context.getString(R.string.passenger));
		else
		{
			if (!name.equals(tv_name.getText().toString()))
				tv_name.setText(name);
		}

		// 乘客电话
		String phone = mApplication.user_phone;
		// An empty phone clears the field. Otherwise the number is shown formatted.
		if (phone == null || phone.equals(""))
			tv_phone.setText("");
		else
		{
			if (!phone.equals(tv_phone.getText().toString()))
				tv_phone.setText(FormatUtil.onFormatTelephone(phone));
		}
		// The shared name view refreshes only when a tel is present and the name is non-null.
		if(main.getTel()!=null&&!main.getTel().equals("")&&main.getName()!=null){
			mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all,IMainContract.SHAREVIEW_TYPE2.name);
		}

	}

}
