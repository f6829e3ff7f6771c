/*
 * Runs the passenger's home screen: a slide-out menu over a ViewPager of four order forms (city
 * taxi, carpool, chartered car, express). The form data lives in the shared MainAttribute
 * singleton, and each change reaches onContentFilling. When the current page's required fields are
 * filled, getPrice asks the server for a price through PriceTask, and the city page skips that
 * step; CouponUsableTask then loads usable coupons, and onShowSubmitPopView fills the confirm bar.
 * Confirm sends OrderSubmitTask, whose result onWriteDB_ing stores locally before
 * StartServiceActivity opens. The static viewId (page index) is the shared state that selects the
 * order type everywhere: page 0→3, 1→0, 2→1, 3→2.
 */
package com.dranevo.taxi.client.Activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.CouponUsable;
import com.dranevo.api.sdk.model.passanger.MyOrder;
import com.dranevo.api.sdk.model.passanger.OrderSubmit;
import com.dranevo.api.sdk.model.passanger.PriceBuild;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.CouponList;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.Info;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Discount;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Locations;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.model.passanger.Return.User;
import com.dranevo.api.sdk.model.passanger.UserBuild;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.CouponUsableNet;
import com.dranevo.api.sdk.net.passeger.conn.GetUserNet;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet_Unfini;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.api.sdk.net.passeger.conn.PriceNet;
import com.dranevo.api.util.LogUtils;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Address.AddressActivity;
import com.dranevo.taxi.client.Activity.Guide.ViewPagerScroller;
import com.dranevo.taxi.client.Activity.Menu.CouponActivity;
import com.dranevo.taxi.client.Activity.Menu.MessageActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.Menu.PersonalDataActivity;
import com.dranevo.taxi.client.Activity.Menu.RecommenActivity;
import com.dranevo.taxi.client.Activity.Menu.SetActivity;
import com.dranevo.taxi.client.Activity.Order.OrderCancelReason;
import com.dranevo.taxi.client.Activity.Order.OrderDelete;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Adapter.CouponAdapter;
import com.dranevo.taxi.client.Adapter.Page.MyPagerFragmentAdapter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderLocationsDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.Fragment.CarpoolingFragment;
import com.dranevo.taxi.client.Fragment.CharteredCarFragment;
import com.dranevo.taxi.client.Fragment.CityCarFragment;
import com.dranevo.taxi.client.Fragment.ExpressFragment;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Service.TimeService;
import com.dranevo.taxi.client.Service.TokenService;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Task.MyLineTask;
import com.dranevo.taxi.client.Task.MyOrderTask;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Task.OrderDetailTask;
import com.dranevo.taxi.client.Util.AppStarted;
import com.dranevo.taxi.client.Util.BackgroundUtils;
import com.dranevo.taxi.client.Util.ClickFilter;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.HttpBitmap;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.Tel;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.Util.WakeLockUtil;
import com.dranevo.taxi.client.emoji.MyConvertToMsg;
import com.dranevo.taxi.client.widget.Dailog.MessageDialog;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Dailog.MyCityNotOpenedDailog;
import com.dranevo.taxi.client.widget.Dailog.MyLineNotDialog;
import com.dranevo.taxi.client.widget.StatusBar.StatusBar;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.loadview.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own screen, the activity registers itself as a listener with several static or
 * singleton sources (location, line loading, ordering, order detail, pop views, Publisher), so
 * each registration needs a matching removal in onStop or onDestroy.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener, MyApplication.OnLocationResultListener, CityCarFragment.OnTelInterfaceListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener, OrderDetailTask.OnOrderDetailFinishListener, MyLineTask.OnLineFinishListener {
	@InjectView(R.id.tv_address)
	TextView tv_address;// 地址管理
	@InjectView(R.id.tv_message)
	TextView tv_message;// 消息
	@InjectView(R.id.tv_share)
	TextView tv_share;// 推荐
	@InjectView(R.id.tv_set)
	TextView tv_set;// 设置
	/**
	 * Looked up in init inside the title_bar view instead of being injected.
	 */
	private ImageView iv_left;// 侧滑
	@InjectView(R.id.confirm)
	Button confirm;// 下单

	@InjectView(R.id.layout_citycar)
	RelativeLayout layout_citycar;// 市内打车
	@InjectView(R.id.layout_express)
	RelativeLayout layout_express;// 货运快件
	@InjectView(R.id.layout_carpooling)
	RelativeLayout layout_carpooling;// 拼车
	@InjectView(R.id.layout_charteredcar)
	RelativeLayout layout_charteredcar;// 包车

	@InjectView(R.id.tv_citycar)
	TextView tv_citycar;// 市内打车
	@InjectView(R.id.tv_express)
	TextView tv_express;// 货运快件
	@InjectView(R.id.tv_carpooling)
	TextView tv_carpooling;// 拼车
	@InjectView(R.id.tv_charteredcar)
	TextView tv_charteredcar;// 包车

	@InjectView(R.id.btn_citycar)
	ImageView btn_citycar;// 市内打车 btn
	@InjectView(R.id.btn_express)
	ImageView btn_express;// 货运快件 btn
	@InjectView(R.id.btn_carpooling)
	ImageView btn_carpooling;// 拼车 btn
	@InjectView(R.id.btn_charteredcar)
	ImageView btn_charteredcar;// 包车 btn

	@InjectView(R.id.personalDate)
	RelativeLayout personalDate;// 跳到个人资料页
	@InjectView(R.id.tv_phone)
	TextView tv_phone;// 电话
	@InjectView(R.id.tv_name)
	TextView tv_name;// 姓名
	@InjectView(R.id.tv_myorder)
	TextView tv_myorder;// 查看正在进行的订单

	@InjectView(R.id.tv_kftel)
	TextView tv_kftel;// 客服电话
	@InjectView(R.id.layout_main)
	RelativeLayout layout_main;// 背景
	@InjectView(R.id.tv_prompt)
	TextView tv_prompt;// 提示信息
	@InjectView(R.id.bg_transparent)
	View bg_transparent;// 黑色透明背景
	@InjectView(R.id.tv_price)
	TextView tv_price;// 预估费用
	@InjectView(R.id.pop_background)
	View pop_background;// pop背景
	@InjectView(R.id.layout_price_comfirm)
	LinearLayout layout_price_comfirm;// 预估费用布局
	@InjectView(R.id.layout_city_tel)
	RelativeLayout layout_city_tel;// 市内打车 订单 点击拨打电话
	@InjectView(R.id.tv_coupon_deductible)
	TextView tv_coupon_deductible;// 优惠券
	@InjectView(R.id.layout_coupon)
	RelativeLayout layout_coupon;// 我的优惠券
	@InjectView(R.id.re_coupon)
	RelativeLayout re_coupon;// 使用优惠券
	/**
	 * Set in onCreate and used as the Activity for tasks, dialogs and toasts, including the
	 * settings launch in onLocationFail through MainActivity.context.
	 */
	public static Activity context;

	public static MenuDrawer mMenuDrawer;
	ViewPager viewpager = null;
	ArrayList<Fragment> fragments = null;
	PagerAdapter adapter = null;
	private LoadingDialog loaddialog;// 加载
	public CityCarFragment mCityCarFragment;// 市内打车
	public ExpressFragment mExpressFragment;// 货运快件
	public CarpoolingFragment mCarpoolingFragment;// 拼车
	public CharteredCarFragment mCharteredCarFragment;// 包车
	private String sn = "push_offline";

	private MyApplication mApplication;
	/**
	 * Current pager page. It is written by init and onPageSelected, and setButton, getPrice,
	 * setElements, onOrderSubmit and the task callbacks read it to choose page-specific behaviour.
	 */
	public static int viewId = 1;

	private CouponAdapter mCouponAdapter;

	// Task
	private UserTask mUserTask;
	private MyOrderTask_Unfini mMyOrderTask_Unfini;
	private CouponUsableTask mCouponUsableTask;
	private OrderSubmitTask mOrderSubmitTask;
	private PriceTask mPriceTask;

	// DB
	private MyOrderingDB db_myordering;
	private MyOrderDB db_myorder;
	private MyOrderLocationsDB db_locations;
	private AddressDB db_address;
	private LineDB db_line;

	private MainAttribute main;// 主要数据

	private boolean isOpenAvailable = false;

	/**
	 * Taken from the "extra_success" extra; when true, the next DIALOG_SHOW skips the loading
	 * dialog once and then resets this flag.
	 */
	private boolean isNoLoad = false;

	/**
	 * Time of the last back press, compared in onKeyDown for the press-twice-to-exit rule.
	 */
	private long mkeyTime;

	/**
	 * In-progress orders. Its size drives the tv_prompt banner and the order limit in
	 * onOrderSubmit. The database path in getMyOrder_ING replaces the reference instead of
	 * refilling it.
	 */
	private ArrayList<MyOrderList> list_ing = new ArrayList<MyOrderList>();

	/**
	 * Tab label currently drawn in the highlight colour, so setTextViewColor can reset it when
	 * another tab is chosen.
	 */
	private TextView currentTextView;

	// 下单时涉及到的
	String line_id = "";
	/**
	 * Selected coupon; 0 means none. onShowSubmitPopView resets it and then picks the first sorted
	 * coupon, and a coupon chosen in UseCouponActivity overwrites it.
	 */
	int coupon_id = 0;

	/**
	 * Rebuilt by setElements on each getPrice call; onOrderSubmit and onWriteDB_ing read only
	 * element 0.
	 */
	List<Elements> elements;// 各车型下单数据
	/**
	 * Quoted price stored by onShowSubmitPopView. Coupon sums are multiplied by 100 before they
	 * are subtracted from it, e.g. price 3500 with a coupon sum of 5 gives 3000.
	 */
	private int price;// 订单价格

	/**
	 * Set after the first location-failure callback so that its dialog appears at most once per
	 * activity instance.
	 */
	public boolean isLocationFail = false;

	/**
	 * Set by onLineFinish once the line table has loaded; with isLocation it decides when
	 * getCityNotOpened can run.
	 */
	public boolean isLoadFinish = false;// 线路加载完成

	/**
	 * Confirm only submits while this is true. getPrice sets it, and on the city page it stays
	 * true only if a line id was found.
	 */
	private boolean isContinue;

	// mHandler 消息类型
	private final int DIALOG_SHOW = 0;
	private final int DIALOG_DISMISS = 1;
	private final int CONFIRM_CLICK = 2;
	private final int CONFIRM_NOCLICK = 3;

	public String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
	public String LOG_PATH = SDCARD_PATH + "/bbxpc/log/client";

	/**
	 * Coupons returned by the last CouponUsableTask. onShowSubmitPopView sorts them, the coupon
	 * button checks them, and onWriteDB_ing uses them to find the chosen coupon's sum.
	 */
	public static List<Coupons> list_available = new ArrayList<Coupons>();// 可用优惠券

	/**
	 * Becomes true once a location fix has filled the start address and no fragment consumed it;
	 * finish and the order-screen result reset it so a new fix can fill the form again.
	 */
	public static boolean isLocation = false;// 是否已定位
	/**
	 * Set through onTelInterface; when true on page 0, the price bar is swapped for the
	 * phone-order bar.
	 */
	public static boolean isTelInteface = false;// 是否为电话下单界面

	/**
	 * Static list; listeners are appended without a duplicate check, so registering one twice
	 * stores it twice.
	 */
	public static ArrayList<OnMenuClickListener> mOnMenuClickListenerList = new ArrayList<MainActivity.OnMenuClickListener>();

	public static void setOnMenuClickListener(OnMenuClickListener hOnMenuClickListener) {
		mOnMenuClickListenerList.add(hOnMenuClickListener);
	}

	public void removeOnMenuClickListener(OnMenuClickListener hOnMenuClickListener) {
		mOnMenuClickListenerList.remove(hOnMenuClickListener);
	}

	public interface OnMenuClickListener {
		public void OnMenuClick();
	}

	/**
	 * Notified with the page index when a page is selected and when the form is reset after an
	 * order screen returns.
	 */
	public ArrayList<MyOnPageScrolledListener> mMyOnPageScrolledListener_list = new ArrayList<MyOnPageScrolledListener>();

	public interface MyOnPageScrolledListener {
		public void onPageScrolled(int i);
	}

	public void setMyOnPageScrolledListener(MyOnPageScrolledListener l) {
		if (!mMyOnPageScrolledListener_list.contains(l)) {
			mMyOnPageScrolledListener_list.add(l);
		}
	}

	// 初始化Fragment
	private void initFragment() {
		mCityCarFragment = new CityCarFragment();
		mExpressFragment = new ExpressFragment();
		mCarpoolingFragment = new CarpoolingFragment();
		mCharteredCarFragment = new CharteredCarFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBar.setTranslucentStatus(MainActivity.this, true);
		WakeLockUtil.setWifiNeverSleep(this);

		// The notification routing and fragment creation run before super.onCreate and before any
		// content view exists, so they must not touch injected views.
		if (getIntent().getExtras() != null) {
			getIntent().getExtras().getInt("extra_quit");
		}
		mApplication = MyApplication.getInstance();
		initFragment();
		setNotifiExtras();
		super.onCreate(savedInstanceState);
		context = this;
		loaddialog = new LoadingDialog(this, true);
		// The menu sits behind the content on the start edge. Touch mode 0 here blocks swiping
		// until init finishes and sets mode 2.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.START, 0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Menu width is 85% of the screen width, e.g. 1080 px wide gives 918 px.
		mMenuDrawer.setMenuSize((int) (dm.widthPixels * 0.85));
		mMenuDrawer.setMenuView(R.layout.leftmenu);
		mMenuDrawer.setContentView(R.layout.main);
		mMenuDrawer.setTouchMode(0);
		mMenuDrawer.setDropShadowEnabled(false);
		// 菜单打开监听
		mMenuDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
			@Override
			public void onDrawerStateChange(int oldState, int newState) {
			}

			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels) {
				if (openRatio != 0) {
					bg_transparent.setVisibility(View.VISIBLE);
					int bgAlpha = (int) (openRatio * 63.75);
					layout_main.getBackground().setAlpha(255 - bgAlpha);
					bg_transparent.getBackground().setAlpha((int) (bgAlpha + 65 * openRatio));
					// 侧滑 打开后未登录
					if (openRatio == 1 && (mApplication.getUid() == null || mApplication.getUid().equals("") || mApplication.getToken() == null || mApplication.getToken().equals(""))) {
						Intent intent = new Intent(context, LoginActivity.class);// LoginActivity
						intent.putExtra("extra_login", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						mHandler.postDelayed(new Runnable() {
							public void run() {
								mMenuDrawer.closeMenu();
							}
						}, 500);
					}
				} else {
					bg_transparent.setVisibility(View.GONE);
				}
			}
		});
		// Injection must come after both MenuDrawer layouts are set, because the injected views
		// live in the main and leftmenu layouts.
		ButterKnife.inject(this);
		layout_main.setBackgroundDrawable(new BitmapDrawable(BackgroundUtils.createBackground(this)));
		init();
	}

	// Notification接收,跳转
	public void setNotifiExtras() {
		Publisher.getInstance().clear();
		if (getIntent().getExtras() != null) {
			// Created here because this method runs before init, which would otherwise create the
			// order table helper.
			db_myorder = new MyOrderDB(this);
			if (getIntent().getExtras().getInt("extra_notification") == 1) {
				String order_id = getIntent().getExtras().getString("extra_notification_orderid");

				MyOrderList mMyOrderList = db_myorder.onReadDB(this, order_id);
				if (mMyOrderList != null) {
					// A failure to start location is swallowed so that the routing below still
					// runs.
					try {
						mApplication.onStartLocation();
					} catch (Exception e) {

					}
					int order_status = mMyOrderList.getOrder_status();
					if (order_status == 0) {
						OrderDetailTask.getInstance(context, mApplication, order_id);// 请求订单详情
						OrderDetailTask.setOnOrderDetailFinishListener(this);
					} else if (order_status < 10 || order_status == 21 || order_status == 24) {
						Intent intent = new Intent(this, StartServiceActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("order_id", mMyOrderList.getOrder_id());
						startActivityForResult(intent, requestCode);
					} else if (order_status == 100 || order_status == 10) {
						Intent intent = new Intent(context, OrderEvaluationActivity2.class);
						intent.putExtra("order_id_finish", mMyOrderList.getOrder_id());
						intent.putExtra("finish_type", "finish_ing");
						startActivityForResult(intent, requestCode);
					} else if (order_status == 20 || order_status == 23) {
						Intent intent = new Intent(context, OrderCancelReason.class);
						intent.putExtra("order_id", mMyOrderList.getOrder_id());
						startActivity(intent);
					} else if (order_status == 200) {
						Intent intent = new Intent(context, OrderDelete.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context, OrderEvaluationActivity2.class);
						intent.putExtra("order_id_finish", mMyOrderList.getOrder_id());
						intent.putExtra("finish_type", "finish_all");
						startActivityForResult(intent, requestCode);
					}
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		setNotifiExtras();
		mMenuDrawer.closeMenu(false);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				init();
			}
		}, 0);
	}

	@Override
	protected void onResume() {
		startService(new Intent(context, TimeService.class));
		MobclickAgent.onResume(this);
		Publisher.getInstance().addOb(this);
		getMyOrder_ING(false, null);
		initView();
		mApplication.isFirstActivity = false;
		super.onResume();
		// Value.isActive is cleared in onStop once the app leaves the foreground, so this block
		// runs on the first resume after that: it checks the login and restarts the ordering and
		// order tasks.
		if (Value.isActive == false) {
			Value.isActive = true;
			if (Value.isUnSDK && (mApplication.getUid() == null || mApplication.getUid().equals("") || mApplication.getToken() == null || mApplication.getToken().equals(""))) {
				ToastUtil.showToast(context, R.string.account_exception);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			if (mApplication != null) {
				MyOrderingTask.getInstance(context);
				MyOrderingTask.setOnOrderingFinishListener(this);// 接单
				MyOrderTask.getInstance(context, MyOrderActivity.num_all2);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyOrderingTask.removeOnOrderingFinishListener(this);
		if (!AppStarted.isRunningForeground(this)) {
			Value.isActive = false;
		}
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mApplication.setOnLocationResultListener(this);
		MyLineTask.getInstance(context);
		MyLineTask.setOnLineFinishListener(this);
		MyOrderingTask.getInstance(context);
		main = MainAttribute.getInstance();
		main.setOnContentFillingListener(this);
		LoginService.SDKlogin = false;
		startService(new Intent(context, TokenService.class));
		db_myordering = new MyOrderingDB(this);
		db_myorder = new MyOrderDB(this);
		db_locations = new MyOrderLocationsDB(this);
		db_address = new AddressDB(this);
		db_line = new LineDB(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();
		fragments.add(mCityCarFragment);
		fragments.add(mCarpoolingFragment);
		fragments.add(mCharteredCarFragment);
		fragments.add(mExpressFragment);
		adapter = new MyPagerFragmentAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		// An off-screen limit equal to the page count keeps every fragment's view alive, so
		// initView can reach their phone fields whatever page is shown.
		viewpager.setOffscreenPageLimit(fragments.size());
		viewpager.setOnPageChangeListener(this);

		ViewPagerScroller scroller = new ViewPagerScroller(this);
		scroller.setScrollDuration(800);
		scroller.initViewPagerScroll(viewpager);
		iv_left = (ImageView) findViewById(R.id.title_bar).findViewById(R.id.iv_left);

		iv_left.setOnClickListener(this);
		layout_citycar.setOnClickListener(this);
		layout_express.setOnClickListener(this);
		layout_carpooling.setOnClickListener(this);
		layout_charteredcar.setOnClickListener(this);
		personalDate.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		layout_coupon.setOnClickListener(this);
		tv_message.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_set.setOnClickListener(this);
		confirm.setOnClickListener(this);
		tv_myorder.setOnClickListener(this);
		pop_background.setOnClickListener(this);
		tv_prompt.setOnClickListener(this);
		tv_kftel.setOnClickListener(this);
		re_coupon.setOnClickListener(this);
		layout_city_tel.setOnClickListener(this);
		tv_kftel.setText("123456");
		if (mCityCarFragment != null) {
			mCityCarFragment.setOnTelInterfaceListener(this);
		} else {
			initFragment();
			if (mCityCarFragment != null) {
				mCityCarFragment.setOnTelInterfaceListener(this);
			}
		}
		DatePicker.setOnPoPViewStateListener(this);
		CollecteAddressPop.setOnAddressPoPViewStateListener(this);

		// Extras may pick the starting page (default 1, carpool); without extras the page is also
		// 1. In both paths a logged-in user starts LoginService and loads profile data, gated by
		// the stored isLoadOrder_ing flag (default true).
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			viewId = intent.getExtras().getInt("extra_viewpageId", 1);
			isNoLoad = intent.getExtras().getBoolean("extra_success");
			if (isNoLoad && mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null && !mApplication.getToken().equals("")) {
				startService(new Intent(this, LoginService.class));
				getInfo(SharedPreUtil.getBooleanValue(this, SharedPreEncryptUtil.isLoadOrder_ing, true));
			}
		} else {
			viewId = 1;
			if (mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null && !mApplication.getToken().equals("")) {
				startService(new Intent(this, LoginService.class));
				getInfo(SharedPreUtil.getBooleanValue(this, SharedPreEncryptUtil.isLoadOrder_ing, true));
			}
		}
		// Confirm starts disabled until onContentFilling finds a complete form; swiping the menu
		// is allowed from here on.
		setConfirm(false);
		mMenuDrawer.setTouchMode(2);

		viewpager.setCurrentItem(viewId);

		// Page 0 is the pager's starting item, so selecting it does not fire onPageSelected; this
		// case applies that page's tab state and location by hand.
		switch (viewId) {
		case 0:
			mCityCarFragment.onLocationResult();
			setButton(btn_citycar, tv_citycar);
			break;
		default:
			break;
		}
		// Downloads Value.need_fetch_pic half a second after setup if it is set.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (Value.need_fetch_pic != null && !Value.need_fetch_pic.equals("")) {
					String url = Value.need_fetch_pic;
					HttpBitmap.getHttpBitmap(context, url);
				}
			}
		}, 500);
	}

	/**
	 * Fills the menu header and copies the saved contact ("name-phone", with R.string.i when the
	 * name is empty) into the three forms whose phone views already exist; null checks cover
	 * fragments whose views are not yet created.
	 */
	private void initView() {
		tv_name.setText(mApplication.user_name.equals("") ? context.getString(R.string.passenger) : mApplication.user_name);
		if (mApplication.user_phone != null && !mApplication.user_phone.equals("")) {
			tv_phone.setText(FormatUtil.onFormatTelephone(mApplication.user_phone));
		} else {
			tv_phone.setText("");
		}
		if (main.getTel() != null && !main.getTel().equals("") && main.getName() != null) {
			if (mExpressFragment.tv_start_person != null) {
				mExpressFragment.tv_start_person.setText((main.getName().equals("") ? context.getString(R.string.i) : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
			}
			if (mCarpoolingFragment.tv_telephone != null) {
				mCarpoolingFragment.tv_telephone.setText((main.getName().equals("") ? context.getString(R.string.i) : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
			}
			if (mCharteredCarFragment.tv_telephone != null) {
				mCharteredCarFragment.tv_telephone.setText((main.getName().equals("") ? context.getString(R.string.i) : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
			}
		}
	}

	// Task
	public void getInfo(boolean isNet) {
		if (isNet) {
			UserBuild mUserBuild = new UserBuild(this);
			mUserBuild.uid = mApplication.getUid();
			mUserBuild.access_token = mApplication.getToken();
			mUserTask = new UserTask(context, mUserBuild);
			mUserTask.execute();
		}
	}

	/**
	 * Does nothing without a network. isNet true uses the list pushed by MyOrderingTask, and an
	 * empty or null list hides the banner. isNet false reads the local ordering table on a
	 * background thread; an empty result hides the banner, and a null result leaves it unchanged.
	 */
	public void getMyOrder_ING(boolean isNet, ArrayList<MyOrderList> list) {
		if (NetworkDetector.detect(this)) {
			if (isNet) {
				if (list != null && list.size() > 0) {
					list_ing.clear();
					list_ing.addAll(list);
					if (list_ing.size() > 0) {
						tv_prompt.setVisibility(View.VISIBLE);
						tv_prompt.setText(String.format(getResources().getString(R.string.prompt_ordering), list_ing.size()));
						showNDailog();
					}
				} else {
					tv_prompt.setVisibility(View.GONE);
				}
			} else {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						list_ing = db_myordering.onReadDB_ing(context, MyOrderActivity.num_ing, false);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						if (list_ing != null) {
							if (list_ing.size() > 0) {
								tv_prompt.setVisibility(View.VISIBLE);
								tv_prompt.setText(String.format(getResources().getString(R.string.prompt_ordering), list_ing.size()));
								showNDailog();
							} else {
								tv_prompt.setVisibility(View.GONE);
							}
						}

						super.onPostExecute(result);
					}

				}.execute();
			}
		}
	}

	// 第一次进入 提示
	public void showNDailog() {
		if (mApplication.isFirstClient) {
			mApplication.isFirstClient = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					final MyAlertDailog dialog = new MyAlertDailog(MainActivity.this);
					dialog.setTitle(null);
					dialog.setContent(String.format(getResources().getString(R.string.prompt_ordering), list_ing.size()));
					dialog.setLeftButtonText(getResources().getString(R.string.mydailog_know));
					dialog.setRightButtonText(getResources().getString(R.string.mydailog_go_see));
					if (dialog != null) {
						dialog.isShowing();
					}
					dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
						@Override
						public void onClickLeft() {
							dialog.dismiss();
						}
					});
					dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {

						@Override
						public void onClickRight() {
							dialog.dismiss();
							if (list_ing.size() == 1) {
								Intent intent = new Intent(context, StartServiceActivity.class);
								intent.putExtra("type", 0);
								startActivityForResult(intent, requestCode);
							}
							if (list_ing.size() > 1) {
								startActivity(new Intent(MainActivity.this, MyOrderActivity.class));
							}
						}
					});
				}
			}, 200);
		}
	}

	/**
	 * Set by the PriceTask constructor and cleared only by DIALOG_DISMISS, so a second getPrice
	 * during a running quote does nothing.
	 */
	private boolean isPrice = false;

	// 获取价格 及 优惠券
	public void getPrice() {
		if (!isPrice) {
			if (!NetworkDetector.detect(this)) {
				ToastUtil.showToast(context, getResources().getString(R.string.no_network));
			} else {
				boolean isCity = viewId == 0 ? true : false;
				isContinue = true;
				setElements();
				PriceBuild mPriceBuild = new PriceBuild(this);
				mPriceBuild.uid = mApplication.getUid();
				mPriceBuild.access_token = mApplication.getToken();
				mPriceBuild.elements = elements;
				switch (viewId) {
				case 0:
					mPriceBuild.order_type = 3;
					break;
				case 1:
					mPriceBuild.order_type = 0;
					break;
				case 2:
					mPriceBuild.order_type = 1;
					break;
				case 3:
					mPriceBuild.order_type = 2;
					break;
				default:
					break;
				}
				// 隐藏预估费用
				tv_price.setVisibility(View.GONE);
				// 估价
				mHandler.sendEmptyMessage(DIALOG_SHOW);
				// isContinue becomes false here and returns to true only when a line id is found,
				// which keeps the confirm tap from submitting on an unserved route.
				if (isCity) {
					getCouponUsable(0);
					isContinue = false;
					ArrayList<To_Cities> to_citylist = ToCity.getToCity(context, main.getStartCity(isCity), isCity);
					line_id = ToCity.getLine(to_citylist, main.getEndCity(isCity));
					if (line_id != null) {
						isContinue = true;
					}
					if (!isContinue) {
						Toast.makeText(this, getResources().getString(R.string.no_line), Toast.LENGTH_SHORT).show();
						setConfirm(false);
					}
				} else {
					mPriceTask = new PriceTask(this, mPriceBuild);
					mPriceTask.execute();
				}

			}
		}
	}

	// 获取可用优惠券
	public void getCouponUsable(int price) {
		CouponUsable mCouponUsable = new CouponUsable(this);
		mCouponUsable.uid = mApplication.getUid();
		mCouponUsable.access_token = mApplication.getToken();
		// 下单时间
		mCouponUsable.ordertime = DateFormat.onDate_Long(main.getTime()) / 1000;
		// 金额
		mCouponUsable.ordersum = 0;
		switch (viewId) {
		case 0:
			mCouponUsable.ordertype = 3;
			break;
		case 1:
			mCouponUsable.ordertype = 0;
			break;
		case 2:
			mCouponUsable.ordertype = 1;
			break;
		case 3:
			mCouponUsable.ordertype = 2;
			break;
		default:
			break;
		}
		// 线路id lineid,
		mCouponUsable.lineid = line_id;
		mCouponUsableTask = new CouponUsableTask(context, mCouponUsable, price);
		mCouponUsableTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:// 确认下单
			if (ClickFilter.filter()) {
				if (mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null && !mApplication.getToken().equals("")) {
					// isContinue comes from the last getPrice; without it the no-network toast is
					// shown and nothing is sent.
					if (isContinue) {
						onOrderSubmit(price);
					} else {
						Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);// LoginActivity
					intent.putExtra("extra_login", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_left:// 打开 menu
			if (mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null && !mApplication.getToken().equals("")) {
				mMenuDrawer.openMenu();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);// LoginActivity
				intent.putExtra("extra_login", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.layout_citycar:// 跳转 市内 viewpager
			viewpager.setCurrentItem(0);
			break;
		case R.id.layout_express:// 跳转 快件 viewpager
			viewpager.setCurrentItem(3);
			break;
		case R.id.layout_carpooling:// 跳转 拼车 viewpager
			viewpager.setCurrentItem(1);
			break;
		case R.id.layout_charteredcar:// 跳转 包车 viewpager
			viewpager.setCurrentItem(2);
			break;
		case R.id.tv_address:// 跳转 地址管理
			if (ClickFilter.filter()) {
				startActivity(new Intent(this, AddressActivity.class));
			}
			break;
		case R.id.tv_message:// 跳转 消息箱
			if (ClickFilter.filter()) {
				startActivity(new Intent(this, MessageActivity.class));
			}
			break;
		case R.id.layout_coupon:// 跳转 我的优惠券
			if (ClickFilter.filter()) {
				startActivity(new Intent(this, CouponActivity.class));
			}
			break;
		case R.id.personalDate:// 跳个人资料
			if (ClickFilter.filter()) {
				startActivity(new Intent(this, PersonalDataActivity.class));
			}
			break;
		case R.id.tv_myorder:// 跳转 我的订单
			if (ClickFilter.filter()) {
				startActivity(new Intent(this, MyOrderActivity.class));
			}
			break;
		case R.id.tv_share:// 跳转 推荐
			if (ClickFilter.filter()) {
				startActivity(new Intent(this, RecommenActivity.class));
			}
			break;
		case R.id.tv_set:// 跳转 设置
			if (ClickFilter.filter()) {
				startActivity(new Intent(this, SetActivity.class));
			}
			break;
		case R.id.tv_kftel:// 客服电话拨打
			// The first tap only installs a new listener that opens the dialer; later taps go to
			// that listener instead of this switch.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")));
				}
			});
			break;
		case R.id.tv_prompt:// 正在进行的订单
			if (ClickFilter.filter()) {
				// A single order whose status is not 10 opens its service screen directly;
				// anything else lists all orders.
				if (list_ing != null && list_ing.size() == 1 && list_ing.get(0).getOrder_status() != 10) {
					Intent intent = new Intent(context, StartServiceActivity.class);
					intent.putExtra("type", 0);
					startActivityForResult(intent, requestCode);
				} else {
					startActivity(new Intent(this, MyOrderActivity.class));
				}
			}
			break;
		case R.id.re_coupon:// 使用优惠券
			if (ClickFilter.filter()) {
				if (mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null && !mApplication.getToken().equals("")) {
					// An enabled confirm means a complete, priced form. The picker's answer comes
					// back in onActivityResult with request 1000 and result 2000.
					if (confirm.isEnabled()) {
						if (list_available != null && !list_available.isEmpty()) {
							startActivityForResult(new Intent(this, UseCouponActivity.class).putExtra("coupon_id", coupon_id), 1000);
						} else if (list_available != null && list_available.isEmpty()) {
							ToastUtil.showToast(context, R.string.no_usbcoupon);
						}
					} else {
						ToastUtil.showToast(context, R.string.isnull);
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("extra_login", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			break;
		case R.id.layout_city_tel:// 市内打车 电话下单
			if (ClickFilter.filter()) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCityCarFragment.xiadanTel)));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The icon for the current viewId is set on v, so callers must update viewId first and pass
	 * the matching tab. The other three icons are reset, then onContentFilling re-checks the new
	 * page's form.
	 */
	private void setButton(ImageView v, TextView tv) {
		switch (viewId) {
		case 0:
			v.setImageResource(R.drawable.btn_city);
			btn_express.setImageResource(R.drawable.icon_down_nor);
			btn_carpooling.setImageResource(R.drawable.icon_down_nor);
			btn_charteredcar.setImageResource(R.drawable.icon_down_nor);
			break;
		case 3:
			v.setImageResource(R.drawable.btn_kj);
			btn_citycar.setImageResource(R.drawable.icon_down_nor);
			btn_carpooling.setImageResource(R.drawable.icon_down_nor);
			btn_charteredcar.setImageResource(R.drawable.icon_down_nor);
			break;
		case 1:
			v.setImageResource(R.drawable.btn_pc);
			btn_citycar.setImageResource(R.drawable.icon_down_nor);
			btn_express.setImageResource(R.drawable.icon_down_nor);
			btn_charteredcar.setImageResource(R.drawable.icon_down_nor);
			break;
		case 2:
			v.setImageResource(R.drawable.btn_bc);
			btn_citycar.setImageResource(R.drawable.icon_down_nor);
			btn_express.setImageResource(R.drawable.icon_down_nor);
			btn_carpooling.setImageResource(R.drawable.icon_down_nor);
			break;
		default:
			break;
		}
		setTextViewColor(tv);

		onContentFilling();
	}

	/**
	 * Resets the previous label only when a different one is chosen, then records v as current.
	 */
	private void setTextViewColor(TextView v) {
		if (currentTextView != null) {
			if (currentTextView.getId() != v.getId()) {
				currentTextView.setTextColor(getResources().getColor(R.color.text_nor));
			}
		}
		v.setTextColor(getResources().getColor(R.color.btn_pre));
		currentTextView = v;
	}

	/**
	 * 提交订单显示
	 */
	private void onShowSubmitPopView(int price) {
		tv_price.setVisibility(View.VISIBLE);
		coupon_id = 0;
		tv_price.setText(String.format(getString(R.string.coupon_deductible), FormatUtil.onFormatPrice(price)));
		this.price = price;
		if (list_available != null && !list_available.isEmpty()) {
			Collections.sort(list_available);
			tv_coupon_deductible.setText("" + list_available.get(0).getSum());
			coupon_id = list_available.get(0).getId();
			confirm.setText(String.format(getString(R.string.confirm_price), FormatUtil.onFormatPrice(price - list_available.get(0).getSum() * 100)));
		} else {
			tv_coupon_deductible.setText("0");
			confirm.setText(String.format(getString(R.string.confirm_price), FormatUtil.onFormatPrice(price)));
		}
		if (viewId == 0) {
			tv_price.setVisibility(View.GONE);
			confirm.setText(R.string.confirm_no_price);
		}
	}

	// 设置 Elements 各车型下单数据
	public void setElements() {
		boolean isCity = viewId == 0 ? true : false;// 当前为市内打车界面
		elements = new ArrayList<Elements>();
		elements.clear();
		Elements mElements = new Elements();
		Start start = new Start();
		start.address = main.getStartName(isCity);
		// 乘客姓名为空时
		String name = main.getName();
		if (name == null || name.equals("")) {
			name = getString(R.string.i);
		}

		// The sender name goes through the emoji converter, with R.string.i replacing an empty
		// name.
		start.name = new MyConvertToMsg().parseEmoji(context, name);

		start.phone = main.getTel();
		Location mLocation = new Location();
		mLocation.lat = main.getStartLatitude(isCity);
		mLocation.lng = main.getStartLongitude(isCity);
		start.setLocation(mLocation);

		End end = new End();
		end.address = main.getEndName(isCity);
		if (viewId == 3) {
			end.name = main.getName2();
			end.phone = main.getTel2();
		}
		Location mLocation2 = new Location();
		mLocation2.lat = main.getEndLatitude(isCity);
		mLocation2.lng = main.getEndLongitude(isCity);
		end.setLocation(mLocation2);
		if (viewId == 3) {
			mElements.weight = main.getGoodsWeight();// 重量
			mElements.volume = main.getGoodsVolume();// 体积
			mElements.count = 1;
			start.need_sms = main.getStart_need_sms();
			end.need_sms = main.getEnd_need_sms();
		} else if (viewId == 1) {
			mElements.count = main.getCount();// 人数
			start.need_sms = main.getStart_need_sms();
		} else if (viewId == 2) {
			mElements.count = 1;
			// 是否拼车
			mElements.is_mutiple_oncar = main.getIs_mutiple_oncar();
			start.need_sms = main.getStart_need_sms();
		} else if (viewId == 0) {
			mElements.count = 1;
			start.need_sms = main.getStart_need_sms();
		}
		mElements.start = start;
		mElements.end = end;
		elements.add(mElements);
	}

	/**
	 * Enforces the order limit. E.g. with Value.maxorder 3 and 1 running order, a chartered
	 * request for 2 cars passes (1 < 3 and 1 + 2 ≤ 3) but 3 cars is refused (4 > 3).
	 */
	public void onOrderSubmit(int price) {
		if (list_ing.size() < Value.maxorder && (viewId != 2 || list_ing.size() + main.getCount_BC() <= Value.maxorder)) {
			int travel_type = 0;
			OrderSubmit mOrderSubmit = new OrderSubmit(this);
			mOrderSubmit.uid = mApplication.getUid();
			mOrderSubmit.access_token = mApplication.getToken();
			mOrderSubmit.order_name = "test";
			mOrderSubmit.price = price;
			mOrderSubmit.tel = mApplication.user_phone;
			switch (viewId) {
			case 0:
				mOrderSubmit.order_type = 3;
				break;
			case 1:
				mOrderSubmit.order_type = 0;
				mOrderSubmit.order_message = new MyConvertToMsg().parseEmoji(context, main.getMessage_PC());
				break;
			case 2:
				mOrderSubmit.order_type = 1;
				mOrderSubmit.order_message = new MyConvertToMsg().parseEmoji(context, main.getMessage_BC());
				break;
			case 3:
				mOrderSubmit.order_type = 2;
				mOrderSubmit.order_message = new MyConvertToMsg().parseEmoji(context, main.getMessage_KJ());
				break;
			default:
				break;
			}

			mOrderSubmit.time = DateFormat.onDateAdd_ss(DateFormat.getCurrentTime());
			mOrderSubmit.line_id = line_id;
			// An immediate order is one whose time equals Value.now_time; any other time is sent
			// as a booking (appoint_type 1).
			if (main.getTime().equals(Value.now_time)) {
				mOrderSubmit.appoint_type = 0;
			} else {
				mOrderSubmit.appoint_type = 1;
			}
			mOrderSubmit.travel_type = travel_type;
			mOrderSubmit.appoint_time = DateFormat.onDateAdd_ss(main.getTime());
			mOrderSubmit.coupon_id = coupon_id;
			mOrderSubmit.origin_type = 0;
			if (viewId == 2) {
				mOrderSubmit.car_count = main.getCount_BC();
			}
			// Copies the latest chartered-page multi-car choice into the element built by the last
			// getPrice.
			if (elements.size() > 0) {
				elements.get(0).is_mutiple_oncar = main.getIs_mutiple_oncar();
			}
			mOrderSubmit.elements = elements;
			// 不可再次点击
			mHandler.sendEmptyMessage(CONFIRM_CLICK);
			mOrderSubmitTask = new OrderSubmitTask(context, mOrderSubmit, travel_type, coupon_id);
			mOrderSubmitTask.execute();
		} else {
			ToastUtil.showToast(context, String.format(getResources().getString(R.string.max_order), Value.maxorder));
		}
	}

	/**
	 * Runs on the main thread, so task callbacks can post UI changes here. DIALOG_DISMISS also
	 * clears isPrice, but only while loaddialog exists; onDestroy sets it to null.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIALOG_SHOW:// 显示dialog
				if (!isNoLoad) {
					if (loaddialog != null) {
						if (!loaddialog.isShowing()) {
							loaddialog.show();
						}
					}
				}
				isNoLoad = false;
				break;
			case DIALOG_DISMISS:// 隐藏dialog
				if (loaddialog != null) {
					loaddialog.onDismiss();
					isPrice = false;
				}
				break;
			case CONFIRM_CLICK:// 不可点击状态
				setConfirm(false);
				break;
			case CONFIRM_NOCLICK:// 可点击状态
				setConfirm(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		layout_price_comfirm.setVisibility(View.VISIBLE);
		layout_city_tel.setVisibility(View.GONE);
		viewId = position;
		switch (position) {
		case 0:
			if (!mMyOnPageScrolledListener_list.isEmpty()) {
				for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
					mMyOnPageScrolledListener_list.get(i).onPageScrolled(0);
				}
			}
			setButton(btn_citycar, tv_citycar);
			if (mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null && !mApplication.getToken().equals("")) {
				mMenuDrawer.setTouchMode(2);
			} else {
				mMenuDrawer.setTouchMode(0);
			}
			break;
		case 1:
			if (!mMyOnPageScrolledListener_list.isEmpty()) {
				for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
					mMyOnPageScrolledListener_list.get(i).onPageScrolled(1);
				}
			}
			setButton(btn_carpooling, tv_carpooling);
			mMenuDrawer.setTouchMode(0);
			break;
		case 2:
			if (!mMyOnPageScrolledListener_list.isEmpty()) {
				for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
					mMyOnPageScrolledListener_list.get(i).onPageScrolled(2);
				}
			}
			setButton(btn_charteredcar, tv_charteredcar);
			mMenuDrawer.setTouchMode(0);
			break;
		case 3:
			if (!mMyOnPageScrolledListener_list.isEmpty()) {
				for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
					mMyOnPageScrolledListener_list.get(i).onPageScrolled(3);
				}
			}
			setButton(btn_express, tv_express);
			mMenuDrawer.setTouchMode(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onContentFilling() {
		switch (viewId) {
		case 0:// 市内打车 下单，预估价逻辑
			if (isNull(main.getTime()) && isNull(main.getTel()) && isNull(main.getStartName(true)) && isNull(main.getStartLatitude(true)) && isNull(main.getStartLongitude(true)) && isNull(main.getEndName(true)) && isNull(main.getEndLatitude(true))
					&& isNull(main.getEndLongitude(true))) {
				setConfirm(true);
				getPrice();
			} else {
				setConfirm(false);
			}
			break;
		case 1:// 拼车 下单，预估价逻辑
			if (isNull(main.getTime()) && isNull(main.getTel()) && isNull(main.getStartName()) && isNull(main.getStartLatitude()) && isNull(main.getStartLongitude()) && isNull(main.getEndName()) && isNull(main.getEndLatitude()) && isNull(main.getEndLongitude())
					&& isNull(main.getCount())) {
				setConfirm(true);
				getPrice();
			} else {
				setConfirm(false);
			}
			break;
		case 2:// 包车 下单，预估价逻辑
			if (isNull(main.getTime()) && isNull(main.getTel()) && isNull(main.getStartName()) && isNull(main.getStartLatitude()) && isNull(main.getStartLongitude()) && isNull(main.getEndName()) && isNull(main.getEndLatitude()) && isNull(main.getEndLongitude())
					&& isNull(main.getCount_BC())) {
				setConfirm(true);
				getPrice();
			} else {
				setConfirm(false);
			}
			break;
		case 3:// 快件 下单，预估价逻辑
			if (isNull(main.getTime()) && main.getIsCBclause() && isNull(main.getTel()) && isNull(main.getStartName()) && isNull(main.getStartLatitude()) && isNull(main.getStartLongitude()) && isNull(main.getName2()) && isNull(main.getTel2())
					&& isNull(main.getEndName()) && isNull(main.getEndLatitude()) && isNull(main.getEndLongitude())) {

				setConfirm(true);
				getPrice();
			} else {
				setConfirm(false);
			}
			break;
		default:
			break;
		}
	}

	// 以下 isNull 在值不为空时返回 true
	public boolean isNull(String value) {
		return value != null && !value.equals("");
	}

	/**
	 * A coordinate of exactly 0.0 counts as missing, as does a count of 0 in the Integer form
	 * below.
	 */
	public boolean isNull(Double value) {
		return value != null && value != 0;
	}

	public boolean isNull(Integer value) {
		return value != null && value != 0;
	}

	// 将提交成功的订单写入数据库
	private void onWriteDB_ing(ArrayList<String> buildList, int travel_type, int coupon_id) {
		// 循环所有orderid
		for (int i = 0; i < buildList.size(); i++) {
			MyOrderList mMyOrderList = new MyOrderList();
			mMyOrderList.setOrder_id(buildList.get(i));
			switch (viewId) {
			case 0:
				mMyOrderList.setOrder_type(3);
				break;
			case 1:
				mMyOrderList.setOrder_type(0);
				break;
			case 2:
				mMyOrderList.setOrder_type(1);
				break;
			case 3:
				mMyOrderList.setOrder_type(2);
				break;
			default:
				break;
			}
			mMyOrderList.setAppoint_time(DateFormat.onDateAdd_ss(main.getTime()));
			mMyOrderList.setOrder_time(DateFormat.onDateAdd_ss(DateFormat.getCurrentTime()));
			mMyOrderList.setLine_id(line_id);
			mMyOrderList.setTravel_type(travel_type);
			mMyOrderList.setCoupon_id(String.valueOf(coupon_id));
			mMyOrderList.setOrder_status(0);
			mMyOrderList.setPrice(price);
			if (list_available != null && !list_available.isEmpty()) {
				Discount mDiscount = new Discount();
				// Total price is set to the full price on each non-matching coupon and replaced on
				// a match. E.g. coupons [7, 9], coupon_id 9 with sum 5, price 3000: 3000 after
				// index 0, then 2500 with a discount. coupon_id 0 matches none and leaves 3000.
				for (int z = 0; z < list_available.size(); z++) {
					if (list_available.get(z).getId() == coupon_id) {
						mDiscount.setSum(list_available.get(z).getSum());
						mMyOrderList.setDiscount(mDiscount);
						mMyOrderList.setTotal_price(price - list_available.get(z).getSum() * 100);
						break;
					} else {
						mMyOrderList.setTotal_price(price);
					}
				}
			} else {
				mMyOrderList.setTotal_price(price);
			}

			mMyOrderList.setValuate_status(String.valueOf(1));
			switch (viewId) {
			case 1:
				mMyOrderList.setMessage(main.getMessage_PC());// 拼车信息
				break;
			case 2:
				mMyOrderList.setMessage(main.getMessage_BC());// 包车信息
				break;
			case 3:
				mMyOrderList.setMessage(main.getMessage_KJ());// 快件信息
				break;
			default:
				break;
			}
			Locations mLocations = new Locations();

			Start mStart = new Start();
			// Every order id in the batch receives the same locations, copied from element 0.
			mStart.setAddress(elements.get(0).getStart().getAddress());
			mStart.setName(elements.get(0).getStart().getName());
			mStart.setPhone(elements.get(0).getStart().getPhone());
			mStart.setNeed_sms(elements.get(0).getStart().getNeed_sms());
			Location mLocation_start = new Location();
			mLocation_start.setLat(elements.get(0).getStart().getLocation().getLat());
			mLocation_start.setLng(elements.get(0).getStart().getLocation().getLng());

			mStart.setLocation(mLocation_start);

			End end = new End();
			end.setAddress(elements.get(0).getEnd().getAddress());
			end.setName(elements.get(0).getEnd().getName());
			end.setPhone(elements.get(0).getEnd().getPhone());
			end.setNeed_sms(elements.get(0).getEnd().getNeed_sms());
			Location mLocation_end = new Location();
			mLocation_end.setLat(elements.get(0).getEnd().getLocation().getLat());
			mLocation_end.setLng(elements.get(0).getEnd().getLocation().getLng());

			end.setLocation(mLocation_end);
			mLocations.setStart(mStart);
			mLocations.setEnd(end);
			mLocations.setCount(elements.get(0).getCount());
			mLocations.setVolume(String.valueOf(elements.get(0).getVolume()));
			mLocations.setWeight(String.valueOf(elements.get(0).getWeight()));
			mLocations.setIs_mutiple_oncar(elements.get(0).getIs_mutiple_oncar());
			mMyOrderList.setLocations(mLocations);

			db_myordering.onWriteDB_ing(context, mMyOrderList);
			db_myorder.onWriteDB(context, mMyOrderList);

			boolean isCity = viewId == 0 ? true : false;

			db_address.onWrite(main.getStartName(isCity), main.getStartCity(isCity), main.getStartAddress(isCity), main.getStartLongitude(isCity), main.getStartLatitude(isCity), "0");
			db_address.onWrite(main.getEndName(isCity), main.getEndCity(isCity), main.getEndAddress(isCity), main.getEndLongitude(isCity), main.getEndLatitude(isCity), "0");
		}

		Intent intent = new Intent(context, StartServiceActivity.class);
		intent.putExtra("type", 0);
		startActivityForResult(intent, requestCode);

	}

	/**
	 * The leading zero makes this an octal literal, value 1; onActivityResult resets the form only
	 * when both codes equal 1.
	 */
	protected int requestCode = 0001;

	protected int resultCode = 0001;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (DateFormat.getTime() - mkeyTime > 2000) {
				mkeyTime = DateFormat.getTime();
				ToastUtil.showToast(context, R.string.agin_exit);
			} else {
				finish();
			}
			return true;
		}
		return false;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		Publisher.getInstance().removeOb(this);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		Publisher.getInstance().removeOb(this);
	}

	@Override
	public void onPopViewState(boolean isOpen) {
		if (isOpen) {
			pop_background.setVisibility(View.VISIBLE);
		} else {
			pop_background.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		loaddialog = null;
		mCityCarFragment.removeOnTelInterfaceListener(this);
		DatePicker.removeOnPoPViewStateListener(this);
		CollecteAddressPop.removeOnPhotosPoPViewStateListener(this);

		if (mUserTask != null && mUserTask.getStatus() != AsyncTask.Status.FINISHED) {
			mUserTask.cancel(true);
		}
		if (mMyOrderTask_Unfini != null && mMyOrderTask_Unfini.getStatus() != AsyncTask.Status.FINISHED) {
			mMyOrderTask_Unfini.cancel(true);
		}
		if (mCouponUsableTask != null && mCouponUsableTask.getStatus() != AsyncTask.Status.FINISHED) {
			mCouponUsableTask.cancel(true);
		}
		if (mOrderSubmitTask != null && mOrderSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
			mOrderSubmitTask.cancel(true);
		}

		if (mPriceTask != null && mPriceTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPriceTask.cancel(true);
		}

		Publisher.getInstance().removeOb(this);
		if (mApplication != null) {
			mApplication.removeOnLocationResultListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onAddressPopViewState(boolean isOpen) {
		if (isOpen) {
			pop_background.setVisibility(View.VISIBLE);
		} else {
			pop_background.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 我的订单 未结束
	 *
	 */
	private class MyOrderTask_Unfini extends BaseAsyncTask {
		private MyOrder myOrder;

		public MyOrderTask_Unfini(Activity context, MyOrder myOrder, int type) {
			super(context, 0);
			setType(type);
			this.myOrder = myOrder;
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null) {
				MyOrders myOrders = (MyOrders) object;
				if (myOrders.getList() != null && !myOrders.getList().isEmpty()) {
					db_myordering.onWriteDB_ing(MainActivity.this, myOrders.getList(), null);
					list_ing.clear();
					list_ing.addAll(myOrders.getList());
					if (list_ing.size() > 0) {
						tv_prompt.setVisibility(View.VISIBLE);
						tv_prompt.setText(String.format(getResources().getString(R.string.prompt_ordering), list_ing.size()));
						showNDailog();
					}
					if (getType() == 1) {
						onOrderSubmit(price);
					}
				} else {
					// An empty or null reply deletes the local ordering table, because no orders
					// are in progress.
					db_myordering.onDelete();
				}
			} else {
				db_myordering.onDelete();
			}
			SharedPreUtil.putBooleanValue(MainActivity.this, SharedPreEncryptUtil.isLoadOrder_ing, false);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(myOrder).getJson();
			return new MyOrderNet_Unfini(context, json);
		}

		@Override
		public void onFailed(int status, String msg) {
			db_myordering.onDelete();
			SharedPreUtil.putBooleanValue(MainActivity.this, SharedPreEncryptUtil.isLoadOrder_ing, true);
		}

	}

	/**
	 * 询价
	 *
	 */
	private class PriceTask extends BaseAsyncTask {
		private PriceBuild mPriceBuild;

		public PriceTask(Activity context, PriceBuild mPriceBuild) {
			super(context, false);
			isPrice = true;
			this.mPriceBuild = mPriceBuild;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mPriceBuild).getJson();
			return new PriceNet(context, json);
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null) {
				Price price = (Price) object;
				if (price.getDetail() != null) {
					if (price.getDetail().getLine_id() != null) {
						line_id = price.getDetail().getLine_id();
						getCouponUsable(price.getPrice());
					} else {
						mHandler.sendEmptyMessage(DIALOG_DISMISS);
						if (viewId != 0) {
							final MyAlertDailog mydialog = new MyAlertDailog(context);
							mydialog.setTitle(context.getString(R.string.mydailog_title));
							mydialog.setContent(context.getString(R.string.price_no));
							mydialog.setSingle(context.getString(R.string.mydailog_know));
							mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {

								@Override
								public void onClickSingle() {
									mydialog.dismiss();
								}
							});
							mydialog.show();
							setConfirm(false);
						}
					}
				} else {
					mHandler.sendEmptyMessage(DIALOG_DISMISS);
					if (viewId != 0) {
						ToastUtil.showToast(context, getResources().getString(R.string.price_error));
						setConfirm(false);
					}
				}
			} else {
				mHandler.sendEmptyMessage(DIALOG_DISMISS);
				if (viewId != 0) {
					ToastUtil.showToast(context, getResources().getString(R.string.price_error));
					setConfirm(false);
				}
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			mHandler.sendEmptyMessage(DIALOG_DISMISS);
			if (viewId != 0) {
				// Status -10 carries a Price body in msg. A note with a price offers a switch to
				// the chartered page; a note with a line id offers a call to support for that
				// line; otherwise a plain no-price dialog is shown.
				if (status == -10) {
					Price mPrice = (Price) new JsonBuild().getData(Price.class, msg);
					final Price.Note note = mPrice.getNote();
					if (note == null) {
						final MyAlertDailog mydialog = new MyAlertDailog(context);
						mydialog.setTitle(context.getString(R.string.mydailog_title));
						mydialog.setContent(context.getString(R.string.price_no));
						mydialog.setSingle(context.getString(R.string.mydailog_know));
						mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {

							@Override
							public void onClickSingle() {
								mydialog.dismiss();
							}
						});
						mydialog.show();
						setConfirm(false);
					} else {
						final MyAlertDailog mydialog = new MyAlertDailog(context);
						final MyLineNotDialog mylinedialog = new MyLineNotDialog(context);
						mydialog.setTitle(context.getString(R.string.mydailog_title));
						if (note.getPrice() != null && !note.getPrice().equals("")) {
							mylinedialog.setContent(note.getMsg());
							int price;
							// Integer parsing is tried first; a decimal such as "35.8" falls back
							// to double parsing and is truncated to 35.
							try {
								price = Integer.parseInt(note.getPrice());
							} catch (Exception e) {
								price = (int) Double.parseDouble(note.getPrice());
							}
							mylinedialog.setContent2(FormatUtil.onFormatPrice(price));
							mylinedialog.setLeftButtonText(context.getString(R.string.mydailog_besides));
							mylinedialog.setRightButtonText(context.getString(R.string.text_charteredcar));
							mylinedialog.setOnLineClickLeftListener(new MyLineNotDialog.OnLineClickLeftListener() {

								@Override
								public void onLineClickLeft() {
									mylinedialog.dismiss();
								}
							});
							mylinedialog.setOnLineClickRightListener(new MyLineNotDialog.OnLineClickRightListener() {

								@Override
								public void onLineClickRight() {
									mylinedialog.dismiss();
									// The carpool message is carried over, then page 2 is
									// selected, which fires onPageSelected and re-checks the
									// chartered form.
									main.setMessage_BC(main.getMessage_PC());
									viewpager.setCurrentItem(2);
								}
							});
							mylinedialog.show();
						} else if (note.getLine_id() != null && !note.getLine_id().equals("")) {
							mylinedialog.setContent(note.getMsg());
							mylinedialog.setLeftButtonText(context.getString(R.string.mydailog_besides));
							mylinedialog.setRightButtonText(getString(R.string.mydailog_telkf));
							mylinedialog.setOnLineClickLeftListener(new MyLineNotDialog.OnLineClickLeftListener() {

								@Override
								public void onLineClickLeft() {
									mylinedialog.dismiss();
								}
							});
							mylinedialog.setOnLineClickRightListener(new MyLineNotDialog.OnLineClickRightListener() {

								@Override
								public void onLineClickRight() {
									mylinedialog.dismiss();
									Tel.onTel_KF(context, note.getLine_id());
								}
							});
							mylinedialog.show();
						} else {
							mydialog.setTitle(context.getString(R.string.mydailog_title));
							mydialog.setContent(context.getString(R.string.price_no));
							mydialog.setSingle(context.getString(R.string.mydailog_know));
							mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {

								@Override
								public void onClickSingle() {
									mydialog.dismiss();
								}
							});
							mydialog.show();
						}
						setConfirm(false);
					}
				} else {
					ToastUtil.showToast(context, getResources().getString(R.string.price_error));
					setConfirm(false);
				}
			}
		}
	}

	/**
	 * 
	 * 用户信息
	 * 
	 */
	private class UserTask extends BaseAsyncTask {
		private UserBuild user;
		private UserBuild mUserBuild;

		public UserTask(Activity context, UserBuild mUserBuild) {
			super(context, false, 0);
			this.mUserBuild = mUserBuild;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mUserBuild).getJson();
			return new GetUserNet(context, json);
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null) {
				User user = (User) object;
				Info info = user.info;
				mApplication.user_name = info.user_name;
				mApplication.user_phone = info.phone;
				mApplication.user_sex = info.sex;
				SharedPreUtil.putStringValue(MainActivity.this, SharedPreEncryptUtil.user_name, mApplication.user_name);
				SharedPreUtil.putStringValue(MainActivity.this, SharedPreEncryptUtil.user_sex, mApplication.user_sex);
				if (main != null) {
					if ((main.getName() == null || main.getName().equals("")) && (main.getTel() == null || main.getTel().equals(""))) {
						main.setTel(mApplication.user_phone);
						main.setName(mApplication.user_name);
					}
				}
				initView();
			}
		}

		@Override
		public void onFailed(int status, String msg) {
		}

	}

	/**
	 * 优惠券
	 * 
	 */
	private class CouponUsableTask extends BaseAsyncTask {
		private CouponUsable mCouponUsable;
		private int price;

		public CouponUsableTask(Activity context, CouponUsable mCouponUsable, int price) {
			super(context, false);
			this.mCouponUsable = mCouponUsable;
			setIsReturnString(true);
			this.price = price;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mCouponUsable).getJson();
			return new CouponUsableNet(context, json);
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null) {
				CouponList mCouponList = new CouponList();
				try {
					List<Coupons> coupons_list = new ArrayList<Coupons>();
					JSONArray ja_CouponList = new JSONObject((String) object).getJSONArray("coupons");
					for (int i = 0; i < ja_CouponList.length(); i++) {
						Coupons mCoupons = new Coupons();
						JSONObject jo = new JSONObject(ja_CouponList.get(i).toString());
						mCoupons.setId(Integer.parseInt(jo.getString("id")));
						mCoupons.setSum(Integer.parseInt(jo.getString("sum")));
						mCoupons.setExpire_time(jo.getString("expire_time"));
						JSONObject jo_metadata = new JSONObject(jo.getString("metadata"));
						Metadata mMetadata = new Metadata();
						JSONArray ja_line = new JSONArray(jo_metadata.getString("usableline"));
						List<String> list_line = new ArrayList<String>();
						for (int j = 0; j < ja_line.length(); j++) {
							String str_line = ja_line.get(j).toString();
							list_line.add(str_line);
						}
						mMetadata.setUsableline(list_line);
						mMetadata.setUsabletype(jo_metadata.getString("usabletype"));
						mMetadata.setUsableorder(jo_metadata.getString("usableorder"));
						mMetadata.setUsabletime(jo_metadata.getString("usabletime"));
						mCoupons.setMetadata(mMetadata);
						coupons_list.add(mCoupons);
					}
					mCouponList.setCouponList(coupons_list);
				} catch (JSONException e) {

				}
				// The shared list is cleared before the new coupons are added, and both branches
				// fill the confirm bar.
				list_available.clear();
				if (mCouponList != null && mCouponList.getCouponList() != null && !mCouponList.getCouponList().isEmpty()) {
					list_available.addAll(mCouponList.getCouponList());
					onShowSubmitPopView(price);
				} else {
					onShowSubmitPopView(price);
				}
				// Dismissing also clears isPrice, making the next getPrice possible.
				mHandler.sendEmptyMessage(DIALOG_DISMISS);
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			list_available.clear();
			mHandler.sendEmptyMessage(DIALOG_DISMISS);
			onShowSubmitPopView(price);
		}
	}

	/**
	 * 
	 * 订单提交
	 *
	 */
	public class OrderSubmitTask extends BaseAsyncTask {
		private Activity context;
		private OrderSubmit mOrderSubmit;
		private int travel_type;
		private int coupon_id;

		public OrderSubmitTask(Activity context, OrderSubmit mOrderSubmit, int travel_type, int coupon_id) {
			super(context);
			setLoadCancel(false);
			this.context = context;
			this.mOrderSubmit = mOrderSubmit;
			this.travel_type = travel_type;
			this.coupon_id = coupon_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mOrderSubmit).getJson();
			return new OrderSubmitNet(context, json);
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null) {
				OrderId mOrderId = (OrderId) object;
				LogUtils.e("", "提交成功,订单Id为：" + mOrderId.getOrderIdList());
				onWriteDB_ing(mOrderId.getOrderIdList(), travel_type, coupon_id);
				mHandler.sendEmptyMessage(CONFIRM_NOCLICK);
			} else {
				ToastUtil.showToast(context, getResources().getString(R.string.no_network));
				mHandler.sendEmptyMessage(CONFIRM_CLICK);
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			ToastUtil.showToast(context, getResources().getString(R.string.no_network));
			mHandler.sendEmptyMessage(CONFIRM_CLICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.requestCode == requestCode && this.resultCode == resultCode) {
			setConfirm(false);
			main.onRestoreAttribute();
			isLocation = false;
			mApplication.onStartLocation();
			new Handler().postDelayed(new Runnable() {
				public void run() {
				}
			}, 200);
			initView();
			switch (viewId) {
			case 0:
				if (!mMyOnPageScrolledListener_list.isEmpty()) {
					for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
						mMyOnPageScrolledListener_list.get(i).onPageScrolled(0);
					}
				}
				break;
			case 1:
				if (!mMyOnPageScrolledListener_list.isEmpty()) {
					for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
						mMyOnPageScrolledListener_list.get(i).onPageScrolled(1);
					}
				}
				break;
			case 2:
				if (!mMyOnPageScrolledListener_list.isEmpty()) {
					for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
						mMyOnPageScrolledListener_list.get(i).onPageScrolled(2);
					}
				}
				break;
			case 3:
				if (!mMyOnPageScrolledListener_list.isEmpty()) {
					for (int i = 0; i < mMyOnPageScrolledListener_list.size(); i++) {
						mMyOnPageScrolledListener_list.get(i).onPageScrolled(3);
					}
				}
				break;

			default:
				break;
			}
		} else if (1000 == requestCode && 2000 == resultCode && data != null) {// 选择优惠券返回
			tv_coupon_deductible.setText("" + data.getExtras().getInt("sum"));
			coupon_id = data.getExtras().getInt("coupon_id");
			if (viewId != 0) {
				confirm.setText(String.format(getString(R.string.confirm_price), FormatUtil.onFormatPrice(price - data.getExtras().getInt("sum") * 100)));
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLocationResult(BDLocation location) {
		if (!isLocation && location != null && location.getCity() != null && location.getProvince() != null && (main.getStartName() == null || main.getStartName().equals(""))) {
			main.setStartName(mApplication.loctionCity + " " + location.getAddrStr().replace(getString(R.string.china) + location.getProvince() + location.getCity(), ""));
			main.setStartName(mApplication.loctionSnCity + " " + location.getAddrStr().replace(getString(R.string.china) + location.getProvince() + location.getCity(), ""), true);
			main.setStartCity(mApplication.loctionCity);
			main.setStartCity(mApplication.loctionSnCity, true);
			String address = location.getAddrStr();
			// Drops a leading "中国", which is two characters long, hence substring(2).
			if (address.startsWith("中国")) {
				address = address.substring(2, address.length());
			}
			main.setStartAddress(address);
			main.setStartAddress(address, true);
			main.setStartLongitude(location.getLongitude());
			main.setStartLongitude(location.getLongitude(), true);
			main.setStartLatitude(location.getLatitude());
			main.setStartLatitude(location.getLatitude(), true);
			// Fragments are offered the fix in a fixed order (express, chartered, carpool, city),
			// and the first that returns true takes it. If none does, location stops, and once the
			// line table is loaded the opened-city check runs.
			boolean isSet = false;
			isSet = mExpressFragment.onLocationResult();
			if (!isSet) {
				isSet = mCharteredCarFragment.onLocationResult();
			}
			if (!isSet) {
				isSet = mCarpoolingFragment.onLocationResult();
			}
			if (!isSet) {
				isSet = mCityCarFragment.onLocationResult();
			}
			if (!isSet) {

				isLocation = true;

				if (isLoadFinish) {
					getCityNotOpened(true);
				}
				mApplication.onStopLocation();
			}
		}
	}

	@Override
	public void onLocationResult(final ReverseGeoCodeResult result) {
		if (!isLocation && result != null) {
			if (result.getAddressDetail().city != null && result.getAddressDetail().province != null && (main.getStartName() == null || main.getStartName().equals(""))) {
				new AsyncTask<Void, Void, Void>() {
					String city;
					String district;

					@Override
					protected Void doInBackground(Void... params) {

						city = result.getAddressDetail().city;
						district = result.getAddressDetail().district;
						// 区县在线路中存在时以区县作为定位城市
						if (ToCity.isDistrictExist(mApplication, district, false)) {
							mApplication.loctionCity = district;
						} else {
							mApplication.loctionCity = city;
						}
						if (ToCity.isDistrictExist(mApplication, district, true)) {
							mApplication.loctionSnCity = district;
						} else {
							mApplication.loctionSnCity = city;
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void mVoid) {
						String province = result.getAddressDetail().province;
						String address = result.getAddress();
						if (address.startsWith("中国")) {
							address = address.substring(2, address.length());
						}
						main.setStartName(city + " " + address.replace(province + city, ""));
						main.setStartName(city + " " + address.replace(province + city, ""), true);
						main.setStartCity(city);
						main.setStartCity(city, true);
						main.setStartAddress(address);
						main.setStartAddress(address, true);
						main.setStartLongitude(result.getLocation().longitude);
						main.setStartLongitude(result.getLocation().longitude, true);
						main.setStartLatitude(result.getLocation().latitude);
						main.setStartLatitude(result.getLocation().latitude, true);
						boolean isSet = false;
						isSet = mExpressFragment.onLocationResult();
						if (!isSet) {
							isSet = mCharteredCarFragment.onLocationResult();
						}
						if (!isSet) {
							isSet = mCarpoolingFragment.onLocationResult();
						}
						if (!isSet) {
							isSet = mCityCarFragment.onLocationResult();
						}
						if (!isSet) {
							isLocation = true;
							if (isLoadFinish) {
								getCityNotOpened(true);
							}
							mApplication.onStopLocation();
						}

						super.onPostExecute(mVoid);
					}

				}.execute();
			}
		}
	}

	@Override
	public void onLocationFail(boolean isnet) {
		if (!isLocationFail && isnet) {
			final MyAlertDailog dialog = new MyAlertDailog(this);
			dialog.setTitle(getString(R.string.mydailog_title));
			dialog.setContent(getString(R.string.mydailog_content_locationfail));
			dialog.setSingle(getString(R.string.mydailog_know));
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {

				@Override
				public void onClickSingle() {
					dialog.dismiss();
				}
			});
		} else if (!isLocationFail && !isnet) {
			final MyAlertDailog dialog = new MyAlertDailog(this);
			dialog.setTitle(getString(R.string.mydailog_title));
			dialog.setContent(getString(R.string.mydailog_content_nonet));
			dialog.setLeftButtonText(getString(R.string.mydailog_cancel));
			dialog.setRightButtonText(getString(R.string.mydailog_set));
			if (dialog != null) {
				dialog.isShowing();
			}
			dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {

				@Override
				public void onClickLeft() {
					dialog.dismiss();
				}
			});
			dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {

				@Override
				public void onClickRight() {

					Intent intent = null;
					// On API levels above 10, except for one manufacturer, the wireless settings
					// action is used; otherwise the settings component is started explicitly.
					if (Build.VERSION.SDK_INT > 10 && !Build.MANUFACTURER.equals("Meizu")) {
						intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					MainActivity.context.startActivity(intent);
				}
			});
		}
		isLocationFail = true;
	}

	@Override
	public void finish() {
		WakeLockUtil.releaseWakeLock();
		if (mApplication != null) {
			mApplication.loctionCity = "";
			mApplication.onStopLocation();
		}
		LoginService.SDKlogin = false;
		isLocation = false;
		if (main != null) {
			main.onRestoreAttribute();
		}
		super.finish();
	}

	@Override
	public void onTelInterface(boolean isTel) {
		isTelInteface = isTel;
		setTelInterface();
	}

	/**
	 * Phone-order mode changes the bar only on page 0; leaving it restores the price bar on any
	 * page.
	 */
	public void setTelInterface() {
		if (isTelInteface) {
			if (viewId == 0) {
				layout_price_comfirm.setVisibility(View.GONE);
				layout_city_tel.setVisibility(View.VISIBLE);
			}
		} else {
			layout_price_comfirm.setVisibility(View.VISIBLE);
			layout_city_tel.setVisibility(View.GONE);
		}
	}

	/**
	 * Disabling also resets the button text, hides the price and zeroes the coupon deduction;
	 * enabling changes only state and colour, and the texts are filled later by
	 * onShowSubmitPopView.
	 */
	public void setConfirm(boolean isEnabled) {
		if (isEnabled) {
			confirm.setEnabled(true);
			confirm.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			confirm.setEnabled(false);
			confirm.setTextColor(context.getResources().getColor(R.color.text_enabled));
			confirm.setText(getString(R.string.confirm_no_price));
			tv_price.setVisibility(View.GONE);
			tv_coupon_deductible.setText("0");
		}
	}

	/**
	 * 城市是否开通
	 * 
	 * @param isShow
	 *            是否显示对话框
	 * @return 定位城市是否已开通
	 */
	public boolean getCityNotOpened(boolean isShow) {
		boolean isSame = false;
		if (viewId != 0) {
			String location_city = mApplication.loctionCity;
			if (location_city != null && !location_city.equals("")) {
				String in_city;
				List<Cities> list_city = db_line.readAllDB();
				for (int i = 0; i < list_city.size(); i++) {
					in_city = list_city.get(i).getCn_Name();
					if (ToCity.getCityName(in_city).equals(ToCity.getCityName(location_city))) {
						if (list_city.get(i).getIs_city().equals("0")) {
							isSame = true;
							break;
						}
					}

				}
			} else {
				isSame = false;
			}
			final MyCityNotOpenedDailog notopenedDialog = new MyCityNotOpenedDailog(this);
			if (notopenedDialog != null && !notopenedDialog.isShowing()) {
				if (!isSame) {
					if (isShow) {
						notopenedDialog.show();
					}
				}
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (notopenedDialog != null) {
						notopenedDialog.dismiss();
					}
				}
			}, 3000);
		}
		return isSame;
	}

	@Override
	public void onOrderingFinish(ArrayList<MyOrderList> list) {
		getMyOrder_ING(true, list);
	}

	@Override
	public synchronized void onNotify(int type, JSONObject json, Msgs.Data data) {
		switch (type) {
		case 1:
			getMyOrder_ING(false, null);
			ToastUtil.showToast(context, R.string.msg_paidan);
			break;
		case 2:
		case 20:
			getMyOrder_ING(false, null);
			MessageDialog.onKfCancelDialog(context, data);
			break;
		case 3:
		case 24:
			getMyOrder_ING(false, null);
			MessageDialog.onGaipaiDialog(context, data);
			break;
		case 4:
			MessageDialog.onReloginDialog(context);
			break;
		case 5:// 上车推送
			getMyOrder_ING(false, null);
			ToastUtil.showToast(context, R.string.msg_oncar);
			break;
		case 6:// 下车推送
			getMyOrder_ING(false, null);
			MessageDialog.onOffCarDialog(context, data);
			break;
		case 7:
			getMyOrder_ING(false, null);
			break;
		case 8:
			MessageDialog.onBusyDialog(context, data);
			break;
		case 30:
			getMyOrder_ING(false, null);
			break;
		// 修改手机号 刷新接单
		case 82:
			ToastUtil.showToast(context, R.string.toast_change);
			MyOrderingTask.getInstance(context);
			MyOrderingTask.setOnOrderingFinishListener(this);
			MyOrderTask.getInstance(context, MyOrderActivity.num_all2);
			break;
		case 10000:
			if (mApplication.getUid() != null && !mApplication.getUid().equals("") && mApplication.getToken() != null && !mApplication.getToken().equals("")) {
				if (mApplication != null) {
					MyOrderingTask.getInstance(context);
					MyOrderingTask.setOnOrderingFinishListener(this);
					MyOrderTask.getInstance(context, MyOrderActivity.num_all2);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLineFinish(boolean isSuccess) {
		if (isSuccess) {
			isLoadFinish = true;
			// 线路表加载完成 判断是否在营运城市
			if (isLocation) {
				getCityNotOpened(true);
			}
		}
	}

	@Override
	public void onOrderDetailFinish(OrderDetails mOrderDetails) {
		if (mOrderDetails != null) {
			int status = mOrderDetails.getDetails().getOrder_status();
			String order_id = mOrderDetails.getDetails().getOrder_id();
			// 按订单状态跳转
			if (status < 10 || status == 21 || status == 24) {
				Intent intent = new Intent(this, StartServiceActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("order_id", order_id);
				startActivityForResult(intent, requestCode);
			} else if (status == 100 || status == 10) {
				Intent intent = new Intent(context, OrderEvaluationActivity2.class);
				intent.putExtra("order_id_finish", order_id);
				intent.putExtra("finish_type", "finish_ing");
				startActivityForResult(intent, requestCode);
			} else if (status == 20 || status == 23) {
				Intent intent = new Intent(context, OrderCancelReason.class);
				intent.putExtra("order_id", order_id);
				startActivity(intent);
			} else if (status == 200) {
				Intent intent = new Intent(context, OrderDelete.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, OrderEvaluationActivity2.class);
				intent.putExtra("order_id_finish", order_id);
				intent.putExtra("finish_type", "finish_all");
				startActivityForResult(intent, requestCode);
			}
		}
	}
}
