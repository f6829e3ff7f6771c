/*
 * Lets a passenger edit an existing order, named by an Intent extra, and resubmit it as a carpool
 * order (page 0) or a chartered order (page 1). The pager index is kept in viewId, which picks the
 * order type, the message field and the highlighted header. The edited values come from the shared
 * ChangeAttribute singleton. Confirm starts a chain: isChange and a route lookup gate it,
 * PriceTask fetches a price, CouponUsableTask fetches coupons, onOrderSubmit sends the change and
 * onWriteDB_ing swaps the old order for the new one locally.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.gclient.GMsg;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.CouponUsable;
import com.dranevo.api.sdk.model.passanger.OrderSubmit;
import com.dranevo.api.sdk.model.passanger.PriceBuild;
import com.dranevo.api.sdk.model.passanger.Return.ChangeOrderId;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.CouponList;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Locations;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.ChangeOrderSubmitNet;
import com.dranevo.api.sdk.net.passeger.conn.CouponUsableNet;
import com.dranevo.api.sdk.net.passeger.conn.PriceNet;
import com.dranevo.api.util.LogUtils;
import com.dranevo.taxi.client.Activity.Address.AddressActivity;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Menu.CouponActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.Menu.PersonalDataActivity;
import com.dranevo.taxi.client.Activity.Menu.SetActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Adapter.Page.MyPagerFragmentAdapter;
import com.dranevo.taxi.client.Bean.Attribute.ChangeAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.DB.JmsgDB;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderLocationsDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.Fragment.ChangeOrder.ChangeCarpoolingFragment;
import com.dranevo.taxi.client.Fragment.ChangeOrder.ChangeCharteredCarFragment;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Task.MyOrderTask;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.AppStarted;
import com.dranevo.taxi.client.Util.DataCleanManager;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Dailog.MyBusyDailog;
import com.dranevo.taxi.client.widget.Dailog.MyPayOrderDailog;
import com.dranevo.taxi.client.widget.Dailog.MyTypeDailog;
import com.dranevo.taxi.client.widget.StatusBar.StatusBar;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.loadview.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 更改订单Activity */
public class ChangeOrderActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		ChangeAttribute.OnContentFillingListener, CollecteAddressPop.OnAddressPoPViewStateListener, DatePicker.OnPoPViewStateListener,
		ObserverListener {

	/** 活动 **/
	public static Activity context;
	/** 我的订单按钮 **/
	@InjectView(R.id.tv_myorder)
	TextView tv_myorder;
	/** 包车图标 **/
	@InjectView(R.id.btn_charteredcar)
	ImageView btn_charteredcar;
	/** 包车文本 **/
	@InjectView(R.id.tv_charteredcar)
	TextView tv_charteredcar;
	/** 个人信息 **/
	@InjectView(R.id.personalDate)
	RelativeLayout personalDate;
	/** 拼车文本 **/
	@InjectView(R.id.tv_carpooling)
	TextView tv_carpooling;
	/** 优惠券按钮 **/
	@InjectView(R.id.tv_coupon)
	TextView tv_coupon;
	/** 返回按钮 **/
	@InjectView(R.id.iv_left)
	ImageView iv_left;
	/** 拼车点击点 **/
	@InjectView(R.id.layout_carpooling)
	RelativeLayout layout_carpooling;
	/** 姓名 */
	@InjectView(R.id.tv_name)
	TextView tv_name;
	/** 包车点击点 **/
	@InjectView(R.id.layout_charteredcar)
	RelativeLayout layout_charteredcar;
	/** 设置按钮 **/
	@InjectView(R.id.tv_set)
	TextView tv_set;
	/** 常用地址按钮 **/
	@InjectView(R.id.tv_address)
	TextView tv_address;
	/** 抬头 **/
	@InjectView(R.id.tv_title)
	TextView tv_title;
	/** 确认按钮 **/
	@InjectView(R.id.confirm)
	Button confirm;
	/** 拼车图标 **/
	@InjectView(R.id.btn_carpooling)
	ImageView btn_carpooling;
	/** 弹窗背景 **/
	@InjectView(R.id.pop_background)
	View pop_background;

	/** 电话 */
	@InjectView(R.id.tv_phone)
	TextView tv_phone;

	/** 加载对话框 **/
	private LoadingDialog dialog;
	/** 左侧菜单 **/
	protected MenuDrawer mMenuDrawer;
	/** view ID */
	private int viewId = 1;
	/** 当前选中的文本 **/
	private TextView currentTextView;
	/** 拼车 */
	private ChangeCarpoolingFragment mChangeCarpoolingFragment;
	/** 包车 **/
	private ChangeCharteredCarFragment mChangeCharteredCarFragment;

	/** viewPager **/
	ViewPager viewpager = null;
	/** Fragment Array **/
	ArrayList<Fragment> fragments = null;
	/** 页面适配器 **/
	PagerAdapter adapter = null;

	/** 数据库服务 **/
	private LineDB db_line;
	/** 数据库服务 **/
	private MyOrderingDB db_myordering;
	/** 数据库服务 **/
	private MyOrderDB db_myorder;
	/** 数据库服务 **/
	private MyOrderLocationsDB db_locations;
	/** 数据库服务 **/
	private AddressDB db_address;

	/** MyApplication **/
	private MyApplication mApplication;
	/** 修改订单属性 **/
	private ChangeAttribute change_attribute;
	/** 价格异步任务 **/
	private PriceTask mPriceTask;
	/** 优惠券异步任务 **/
	private CouponUsableTask mCouponUsableTask;
	/** 订单元素列表 **/
	List<Elements> elements;
	/** 提交订单异步任务 **/
	private ChangeOrderSubmitTask mChangeOrderSubmitTask;
	/** 推送 **/
	private String sn = "push_offline";
	/** 优惠券列表 **/
	private List<Coupons> list_available = new ArrayList<Coupons>();
	/** 是否打开可用优惠券popwindow */
	private boolean isOpenAvailable = false;
	/** 线路ID **/
	String line_id = "";
	/** 优惠券ID **/
	int coupon_id = 0;
	/** 初始订单ID **/
	private String old_order_id;

	/** 消息0时重新初始化View */
	Handler mHandler = new Handler() {
		// The Handler is created during activity construction, so it is bound to the main thread's
		// looper. Message 0 reruns initView, which rebuilds the loading dialog and DB helpers and
		// refreshes the name and phone. Other codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static context holds the most recent instance. The tasks, DB helpers, dialogs and
		// toasts below use it rather than this.
		context = this;
		mApplication = MyApplication.getInstance();
		/** 左侧菜单 */
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.START,
				MenuDrawer.MENU_DRAG_CONTENT);
		mMenuDrawer.setMenuView(R.layout.leftmenu);
		/** Set the view content */
		mMenuDrawer.setContentView(R.layout.activitu_change);
		/** Disable dragging */
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		// Injection must follow the drawer's setContentView, because the views it binds live in
		// that layout.
		ButterKnife.inject(this);
		// Registers for push messages. onResume registers again, because the startActivity
		// overrides remove this observer each time another screen opens.
		Publisher.getInstance().addOb(this);
		change_attribute = ChangeAttribute.getInstance();
		StatusBar.setTranslucentStatus(this, true);
		// initData must run first. It sets viewId and old_order_id, which init passes to both
		// fragments and uses to choose the starting page.
		initData();
		init();
		initView();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		Publisher.getInstance().addOb(this);
		super.onResume();
		// When the app returns under the isUnSDK flag, a missing or empty uid or token sends the
		// user to login. This branch sets isActive to true, so the check below runs only when the
		// app was inactive and isUnSDK is false. In that case it restarts the two order tasks.
		if (!Value.isActive && Value.isUnSDK) {
			Value.isActive = true;
			if (mApplication.getUid() == null || mApplication.getUid().equals("")
					|| mApplication.getToken() == null
					|| mApplication.getToken().equals("")) {
				ToastUtil.showToast(context, R.string.account_exception);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		if (!Value.isActive && mApplication != null) {
			MyOrderingTask.getInstance(context);
			MyOrderTask.getInstance(context);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isActive is cleared only when the whole app has left the foreground, not when another of
		// its screens covers this one. onResume depends on that flag.
		if (!AppStarted.isRunningForeground(this)) {
			Value.isActive = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 初始化数据 **/
	private void initData() {
		Intent intent = getIntent();
		// Any extra other than 0 or 1 leaves viewId at its field default of 1. For example, type 5
		// opens the chartered page.
		int type = intent.getIntExtra("change_order_type", 0);
		switch (type) {
		case 0:// 拼车单
			viewId = 0;
			break;
		case 1:// 包车单
			viewId = 1;
			break;
		}
		// getStringExtra gives null when the extra is absent. isChange and onWriteDB_ing both use
		// this id to read and delete rows in the order databases.
		old_order_id = intent.getStringExtra("change_old_order_id");
	}

	/** 初始化View **/
	private void init() {
		tv_title.setText(context.getString(R.string.change_title));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();
		mChangeCarpoolingFragment = new ChangeCarpoolingFragment(old_order_id);
		mChangeCharteredCarFragment = new ChangeCharteredCarFragment(
				old_order_id);
		// The list order fixes the page indices: carpool at 0 and chartered at 1. These are the
		// same values that viewId, order_type and the Intent extra use.
		fragments.add(mChangeCarpoolingFragment);
		fragments.add(mChangeCharteredCarFragment);
		adapter = new MyPagerFragmentAdapter(getSupportFragmentManager(),
				fragments);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(this);
		iv_left.setOnClickListener(this);
		layout_carpooling.setOnClickListener(this);
		layout_charteredcar.setOnClickListener(this);
		personalDate.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		tv_coupon.setOnClickListener(this);
		tv_set.setOnClickListener(this);
		confirm.setOnClickListener(this);
		tv_myorder.setOnClickListener(this);
		pop_background.setOnClickListener(this);
		// Field changes trigger onContentFilling, which re-evaluates confirm. Popup state changes
		// show or hide the dim background. The DatePicker and CollecteAddressPop listeners are set
		// through static methods, and onDestroy removes the DatePicker one.
		change_attribute.setOnContentFillingListener(this);
		DatePicker.setOnPoPViewStateListener(this);
		CollecteAddressPop.setOnAddressPoPViewStateListener(this);
		setButton(btn_carpooling, tv_carpooling);
		// Drawer dragging is enabled full screen here. onPageSelected turns it off again whenever
		// a page is selected.
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		viewpager.setCurrentItem(viewId);
	}

	/** 初始化View **/
	private void initView() {
		// Every call creates a new loading dialog and all five DB helpers, so a rerun through
		// mHandler replaces the earlier instances.
		dialog = new LoadingDialog(context);
		db_myordering = new MyOrderingDB(this);
		db_myorder = new MyOrderDB(this);
		db_locations = new MyOrderLocationsDB(this);
		db_address = new AddressDB(this);
		db_line = new LineDB(this);
		tv_phone.setText(FormatUtil.onFormatTelephone(mApplication.user_phone));
		// An empty user name shows a fixed placeholder label instead.
		tv_name.setText(mApplication.user_name.equals("") ? "乘客"
				: mApplication.user_name);
	}

	/** 事件监听 **/
	@Override
	public void onClick(View v) {
		// confirm starts the submit chain through getPrice. The two layouts change the page, which
		// in turn runs onPageSelected. pop_background has no case here and falls to default.
		switch (v.getId()) {
		case R.id.confirm:// 提交按钮
			getPrice(v);
			break;
		case R.id.layout_carpooling:// 拼车点击
			viewpager.setCurrentItem(0);
			break;
		case R.id.layout_charteredcar:// 包车点击
			viewpager.setCurrentItem(1);
			break;
		case R.id.tv_address:// 常用地址
			startActivity(new Intent(this, AddressActivity.class));
			break;
		case R.id.tv_coupon:// 优惠券
			startActivity(new Intent(this, CouponActivity.class));
			break;
		case R.id.personalDate:// 个人信息
			startActivity(new Intent(this, PersonalDataActivity.class));
			break;
		case R.id.tv_myorder:// 我的订单
			startActivity(new Intent(this, MyOrderActivity.class));
			break;
		case R.id.tv_set:// 设置
			startActivity(new Intent(this, SetActivity.class));
			break;
		case R.id.iv_left:// 退出
			finish();
			// Plays the slide-out animation after finish, the same exit that onKeyDown uses for
			// the back key.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置点击出现的状态
	 * 
	 * @param v
	 *            ImageView
	 * @param tv
	 *            TextView
	 */
	private void setButton(ImageView v, TextView tv) {
		/** 设置图标 */
		switch (viewId) {
		// viewId, not the arguments, decides the icons. In case 0 the passed view gets btn_pc and
		// btn_charteredcar is reset. In case 1 the passed view gets btn_bc and btn_carpooling is
		// reset.
		case 0:// 拼车
			v.setImageResource(R.drawable.btn_pc);
			btn_charteredcar.setImageResource(R.drawable.icon_down_nor);
			break;
		case 1:// 包车
			v.setImageResource(R.drawable.btn_bc);
			btn_carpooling.setImageResource(R.drawable.icon_down_nor);
			break;
		default:
			break;
		}
		/** 设置颜色 */
		setTextViewColor(tv);
		/** 通知菜单点击监听 */
		if (!mOnMenuClickListenerList.isEmpty()) {
			// The listener list is static, shared by all instances and filled by
			// setOnMenuClickListener. Each call of setButton fires every registered listener once.
			for (int i = 0; i < mOnMenuClickListenerList.size(); i++) {
				mOnMenuClickListenerList.get(i).OnMenuClick();
			}
		}
	}

	/**
	 * 设置抬头颜色
	 * 
	 * @param v
	 */
	private void setTextViewColor(TextView v) {
		// The previously highlighted view is reset only when its id differs, so selecting the
		// current tab again keeps its color. currentTextView then tracks the newly highlighted
		// view.
		if (currentTextView != null && currentTextView.getId() != v.getId()) {
			currentTextView
					.setTextColor((getResources().getColor(R.color.text_nor)));
		}
		v.setTextColor((getResources().getColor(R.color.btn_pre)));
		currentTextView = v;
	}

	// 比较项:(1)日期和时间(2)起点(3)目标地(4)约车人姓名和电话(5)座位数(6)留言(7)订单类型;均未修改时提示未修改,订单状态不小于4时提示不能修改
	/** 订单是否可以修改 */
	public String isChange() {
		// Returns an empty string when the order may be resubmitted, otherwise the message to
		// toast. It starts from the "not changed" text and clears it when any compared value
		// differs from the stored order. An order status of 4 or more then overrides everything
		// with the "cannot change" text, even when fields differ.
		MyOrderList mMyOrderList = db_myorder.onReadDB(context, old_order_id);
		String tixing;
		Locations mLocations = mMyOrderList.getLocations();
		tixing = getResources().getString(R.string.order_no_change);
		// Choosing the now-time value counts as a change without any timestamp comparison.
		if (change_attribute.getTime().equals(Value.now_time)) {// 约车时间：默认
			tixing = "";
		}
		// Differences of 60 seconds or less are ignored. A stored 10:00:00 against an edited
		// 10:00:45 differs by 45000 ms and still counts as unchanged, while 10:01:30 (90000 ms)
		// counts as changed.
		if (Math.abs(DateFormat.onDate_Long(mMyOrderList.getAppoint_time())
				- DateFormat.onDate_Long(change_attribute.getTime())) > 60000) {// 约车时间相差超过60s视为已修改
			tixing = "";
		}
		if (!mLocations.getStart().getAddress()
				.equals(change_attribute.getStartName())) {// 起始地
			tixing = "";
		}
		if (!mLocations.getEnd().getAddress()
				.equals(change_attribute.getEndName())) {// 目标地
			tixing = "";
		}
		if (!mLocations.getStart().getName().equals(change_attribute.getName())) {// 乘车人姓名
			tixing = "";
		}
		if (!mLocations.getStart().getPhone().equals(change_attribute.getTel())) {// 乘车人电话
			tixing = "";
		}
		if (mLocations.getCount() != change_attribute.getCount()) {// 乘车人数
			tixing = "";
		}
		// The message compared depends on the current page, so the same stored order is checked
		// against either the carpool or the chartered message field.
		switch (viewId) {
		case 0:// 拼车单
			if (!mMyOrderList.getMessage().equals(change_attribute.getMessage_PC())) {
				tixing = "";
			}
			break;
		case 1:// 包车单
			if (!mMyOrderList.getMessage().equals(change_attribute.getMessage_BC())) {
				tixing = "";
			}
			break;
		}
		// viewId is compared with the stored order type, so switching between the carpool and
		// chartered pages alone counts as a change.
		if (mMyOrderList.getOrder_type() != viewId) {// -订单类型
			tixing = "";
		}
		// Runs last, so it wins over every earlier result.
		if (mMyOrderList.getOrder_status() >= 4) {// -订单状态
			tixing = getResources().getString(R.string.order_status_no_change);
		}
		return tixing;
	}

	/**
	 * 获取价格
	 * @param v
	 */
	public void getPrice(View v) {
		// The toast text comes from a second call to isChange, which reads the order record again.
		if (!isChange().equals("")) {// 订单未修改或不能修改,则提示
			ToastUtil.showToast(context, isChange());
			return;
		}
		if (!NetworkDetector.detect(this)) {
			ToastUtil.showToast(context, getResources().getString(R.string.no_network));
			return;
		}
		boolean isContinue = false;
		// Finds the destination cities reachable from the start city, then the line id for the end
		// city. A null line id means no route links the two, and the request stops with a toast
		// saying the route is not supported.
		ArrayList<To_Cities> mTo_Cities = ToCity.getToCity(context,change_attribute.getStartCity(),false);
		line_id = ToCity.getLine(mTo_Cities, change_attribute.getEndCity());// 线路ID
        if (line_id!=null) {
            isContinue=true;
        }
		if (!isContinue) {
			Toast.makeText(this, "暂不支持这两地的路线", Toast.LENGTH_SHORT).show();
		} else {
			// setElements must run here, because onOrderSubmit reuses this same elements list
			// after the price and coupon steps.
			setElements();
			PriceBuild mPriceBuild = new PriceBuild(context);
			// 1) Prepare data
			mPriceBuild.uid = mApplication.getUid();
			mPriceBuild.access_token = mApplication.getToken();
			mPriceBuild.line_id = line_id;
			mPriceBuild.elements = elements;
			switch (viewId) {
			case 0:// 拼车单
				mPriceBuild.order_type = 0;
				break;
			case 1:// 包车单
				mPriceBuild.order_type = 1;
				break;
			}
			// 2) excute task
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			mPriceTask = new PriceTask(this, mPriceBuild, v);
			mPriceTask.execute();
		}
	}

	/**
	 * 计算可用优惠券
	 * 
	 * @param price
	 *            消费金额
	 * @param v
	 *            界面
	 */
	public void getCouponUsable(final int price, final View v) {
		// Asks which coupons apply to this order. The price is not part of the request (ordersum
		// is 0). It only travels with the task so that onOrderSubmit can receive it.
		CouponUsable mCouponUsable = new CouponUsable(context);
		// 1) Prepare data
		mCouponUsable.uid = mApplication.getUid();
		mCouponUsable.access_token = mApplication.getToken();
		Date date = new Date();
		// 用车时间除于1000变成10位时间戳
		mCouponUsable.ordertime = DateFormat.onDate_Long(change_attribute.getTime()) / 1000;
		mCouponUsable.ordersum = 0;
		switch (viewId) {
		case 0:// 拼车单
			mCouponUsable.ordertype = 0;
			break;
		case 1:// 包车单
			mCouponUsable.ordertype = 1;
			break;
		}
		// line_id comes from the preceding getPrice call, so this step depends on a route having
		// been found first.
		mCouponUsable.lineid = line_id;
		// 2) excute task
		mCouponUsableTask = new CouponUsableTask(context, mCouponUsable, price,
				v);
		mCouponUsableTask.execute();
	}

	/**
	 * 下单弹窗(不弹窗，直接提交)
	 * 
	 * @param price
	 *            消费价格
	 */
	private void onShowSubmitPopView(final int price, final View v) {
		// Submits at once with the fetched price.
		onOrderSubmit(price);
	}

	/**
	 * 设置物品列表
	 */
	public void setElements() {
		// Builds a one-entry list describing the trip. The passenger's name and phone go on the
		// start point, and the destination carries an empty name and phone.
		elements = new ArrayList<Elements>();
		elements.clear();
		Elements mElements = new Elements();
		Start start = new Start();
		start.address = change_attribute.getStartName();
		start.name = change_attribute.getName();
		start.phone = change_attribute.getTel();
		Location mLocation = new Location();
		mLocation.lat = change_attribute.getStartLatitude();
		mLocation.lng = change_attribute.getStartLongitude();
		start.setLocation(mLocation);
		End end = new End();
		end.address = change_attribute.getEndName();
		end.name = "";
		end.phone = "";
		Location mLocation2 = new Location();
		mLocation2.lat = change_attribute.getEndLatitude();
		mLocation2.lng = change_attribute.getEndLongitude();
		end.setLocation(mLocation2);
		// A carpool sends the edited passenger count. A chartered order always sends a count of 1
		// plus the multiple-boarding flag, and onOrderSubmit sends the car count separately as
		// car_count.
		if (viewId == 0) {// 拼车
			mElements.count = change_attribute.getCount();
			start.need_sms = change_attribute.getStart_need_sms();
		} else if (viewId == 1) {// 包车
			mElements.count = 1;
			mElements.is_mutiple_oncar = change_attribute.getIs_mutiple_oncar();
			start.need_sms = change_attribute.getStart_need_sms();
		}
		mElements.start = start;
		mElements.end = end;
		elements.add(mElements);
	}

	/**
	 * Builds the change request around old_order_id and sends it with ChangeOrderSubmitTask. It
	 * relies on line_id and elements left by getPrice. coupon_id goes into the request and also to
	 * the task for the local record.
	 */
	public void onOrderSubmit(int price) {
		int travel_type = 0;
		/**OrderSubmit*/
		OrderSubmit mOrderSubmit = new OrderSubmit(context);
		mOrderSubmit.uid = mApplication.getUid();
		mOrderSubmit.access_token = mApplication.getToken();
		mOrderSubmit.order_name = "test";
		mOrderSubmit.price = price;
		mOrderSubmit.old_order_id = old_order_id;
		mOrderSubmit.tel = mApplication.user_phone;
		switch (viewId) {
		case 0:// 拼车单
			mOrderSubmit.order_type = 0;
			mOrderSubmit.order_message = change_attribute.getMessage_PC();
			break;
		case 1:// 包车单

			mOrderSubmit.order_type = 1;
			mOrderSubmit.order_message = change_attribute.getMessage_BC();
			break;
		}
		// time is the current moment in onDateAdd_ss format. appoint_time below is the edited time
		// passed through the same formatter.
		mOrderSubmit.time = DateFormat.onDateAdd_ss(DateFormat.getCurrentTime());
		mOrderSubmit.line_id = line_id;
		// Choosing now-time makes this a real-time order (0). Any other chosen time makes it a
		// booking (1).
		if (change_attribute.getTime().equals(Value.now_time)) {
			mOrderSubmit.appoint_type = 0;// 约车时间 0：实时 1：预约
		} else {
			mOrderSubmit.appoint_type = 1;
		}
		mOrderSubmit.travel_type = travel_type;
		mOrderSubmit.appoint_time = DateFormat.onDateAdd_ss(change_attribute.getTime());
		mOrderSubmit.coupon_id = coupon_id;// 优惠券ID
		mOrderSubmit.origin_type = 0;// 客源类型
		// Only chartered orders set car_count. For carpool orders it is left unset here.
		if (viewId == 1) {// 包车单的车辆数
			mOrderSubmit.car_count = change_attribute.getCount_BC();
		}
		mOrderSubmit.elements = elements;
        mChangeOrderSubmitTask = new ChangeOrderSubmitTask(context,mOrderSubmit,travel_type,coupon_id);
		mChangeOrderSubmitTask.execute();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// viewId is updated first, because onContentFilling and setButton both branch on it.
		viewId = position;
		onContentFilling();
		/** 设置Touch模式 */
		switch (position) {
		case 0:// 拼车
			setButton(btn_carpooling, tv_carpooling);
			// Both pages turn drawer dragging off, undoing the full-screen mode that init set.
			mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
			break;
		case 1:// 包车
			setButton(btn_charteredcar, tv_charteredcar);
			mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is consumed, finishing with the slide-out animation. Other keys return
		// false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onContentFilling() {
		// Enables confirm only when the time, phone, both place names and all four coordinates are
		// present in ChangeAttribute. One missing value disables it. Both pages apply the same
		// test. Name, passenger count and messages are not checked.
		switch (viewId) {
		case 0:// 拼车
			if (isNull(change_attribute.getTime())
					&& isNull(change_attribute.getTel())
					&& isNull(change_attribute.getStartName())
					&& isNull(change_attribute.getStartLatitude())
					&& isNull(change_attribute.getStartLongitude())
					&& isNull(change_attribute.getEndName())
					&& isNull(change_attribute.getEndLatitude())
					&& isNull(change_attribute.getEndLongitude())) {
				confirm.setEnabled(true);
			} else {
				confirm.setEnabled(false);
			}
			break;
		case 1:// 包车
			if (isNull(change_attribute.getTime())
					&& isNull(change_attribute.getTel())
					&& isNull(change_attribute.getStartName())
					&& isNull(change_attribute.getStartLatitude())
					&& isNull(change_attribute.getStartLongitude())
					&& isNull(change_attribute.getEndName())
					&& isNull(change_attribute.getEndLatitude())
					&& isNull(change_attribute.getEndLongitude())) {
				confirm.setEnabled(true);
			} else {
				confirm.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * 字符串判断非空
	 * 
	 * @param s
	 * @return Boolean
	 */
	public boolean isNull(String s) {
		// Returns true only for a non-null, non-empty string, so null and "" both give false.
		// onContentFilling needs true for every field it checks.
		if (s != null && !s.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Double判断非空
	 * 
	 * @param d
	 * @return Boolean
	 */
	public boolean isNull(Double d) {
		// True for any non-null Double, including 0.0.
		if (d != null) {
			return true;
		}
		return false;
	}

	/**
	 * Integer判断非空
	 * 
	 * @param i
	 * @return Boolean
	 */
	public boolean isNull(Integer i) {
		// True for any non-null Integer, including 0.
		if (i != null) {
			return true;
		}
		return false;
	}

	/**
	 * 写入订单数据库
	 * 
	 * @param order_id
	 *            订单ID
	 */
	private void onWriteDB_ing(String order_id, int travel_type, int coupon_id) {
		/** 正在行程表 **/
		MyOrderList mMyOrderList = new MyOrderList();
		// Uses the new order id returned by the server. The record is stored with status 0 and
		// valuate status "1", plus the edited time, line, coupon and message.
		mMyOrderList.setOrder_id(order_id);
		switch (viewId) {
		case 0:// 拼车
			mMyOrderList.setOrder_type(0);
			break;
		case 1:// 包车
			mMyOrderList.setOrder_type(1);
			break;
		}
		mMyOrderList.setAppoint_time(DateFormat
				.onDateAdd_ss(change_attribute.getTime()));
		mMyOrderList.setLine_id(line_id);
		mMyOrderList.setTravel_type(travel_type);
		mMyOrderList.setCoupon_id(String.valueOf(coupon_id));
		mMyOrderList.setOrder_status(0);// 订单状态
		mMyOrderList.setValuate_status(String.valueOf(1));// 是否评价
		/** 备注 */
		switch (viewId) {
		case 0:// 拼车单
			mMyOrderList.setMessage(change_attribute.getMessage_PC());
			break;
		case 1:// 包车单
			mMyOrderList.setMessage(change_attribute.getMessage_BC());
			break;
		}
		Locations mLocations = new Locations();
		/** start */
		Start mStart = new Start();
		mStart.setAddress(change_attribute.getStartName());
		mStart.setName(change_attribute.getName());
		mStart.setPhone(change_attribute.getTel());
		mStart.setNeed_sms(change_attribute.getStart_need_sms());
		/** Location */
		Location mLocation_start = new Location();
		mLocation_start.setLat(change_attribute.getStartLatitude());
		mLocation_start.setLng(change_attribute.getStartLongitude());
		mStart.setLocation(mLocation_start);
		/** end */
		End end = new End();
		end.setAddress(change_attribute.getEndName());
		end.setName(change_attribute.getName2());
		end.setPhone(change_attribute.getTel2());
		end.setNeed_sms(change_attribute.getEnd_need_sms());
		/** Location */
		Location mLocation_end = new Location();
		mLocation_end.setLat(change_attribute.getEndLatitude());
		mLocation_end.setLng(change_attribute.getEndLongitude());
		end.setLocation(mLocation_end);
		/** Locations */
		mLocations.setStart(mStart);
		mLocations.setEnd(end);
		// For chartered orders the stored count comes from getCount_BC, although the request's
		// element count was fixed at 1.
		if (viewId == 0) {// 拼车单
			mLocations.setCount(change_attribute.getCount());
		} else if (viewId == 1) {
			mLocations.setCount(change_attribute.getCount_BC());
		}
		mLocations.setVolume(String.valueOf(change_attribute.getGoodsVolume()));
		mLocations.setWeight(String.valueOf(change_attribute.getGoodsWeight()));
		mLocations.setIs_mutiple_oncar(change_attribute.getIs_mutiple_oncar());
		mMyOrderList.setLocations(mLocations);
		// The new record is written to both the ongoing and the full order tables before the old
		// id is deleted from both. Both tables therefore hold the new order before the old one is
		// dropped.
		db_myordering.onWriteDB_ing(context, mMyOrderList);
		db_myorder.onWriteDB(context, mMyOrderList);
		/** 删除订单 */
		db_myordering.onDelete(this, old_order_id);
		db_myorder.onDelete(this, old_order_id);
		/** 常用地址 */
		db_address.onWrite(change_attribute.getStartName(),
				change_attribute.getStartCity(),
				change_attribute.getStartAddress(),
				change_attribute.getStartLongitude(),
				change_attribute.getStartLatitude(), "0");
		db_address.onWrite(change_attribute.getEndName(),
				change_attribute.getEndCity(), change_attribute.getEndAddress(),
				change_attribute.getEndLongitude(),
				change_attribute.getEndLatitude(), "0");
		/** 写入消息 **/
		JmsgDB db_jmsg = new JmsgDB(context);
		// Adds a local message entry for the new order id with code 202.
		db_jmsg.onWrite(mMyOrderList.getOrder_id(),
				mMyOrderList.getOrder_time(), 202, null);
		// Opens the service screen with type 0 and CLEAR_TOP. The overridden startActivity also
		// unregisters this activity from Publisher.
		Intent intent = new Intent(context, StartServiceActivity.class);
		intent.putExtra("type", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Makes confirm clickable again once the change has been stored.
		confirm.setClickable(true);
	}

	/**
	 * 推送消息
	 * 
	 * @param type
	 * @param jb
	 * @param msgs_data
	 */
	@Override
	public void onNotify(int type, JSONObject jb, Msgs.Data msgs_data) {
		// Push types are handled by code, and codes not listed are ignored. Cases 6 and 8 look up
		// the order in the ongoing-order table by the pushed id. They show its appoint time and
		// the start and end cities taken from its addresses.
		switch (type) {
		case 1:// 乘客-->排单成功,请耐心等待司机接单
			ToastUtil.showToast(context, R.string.msg_paidan);
			break;
		case 2:// 取消订单成功
		case 20:// 取消订单成功
			MyTypeDailog canceldialog = new MyTypeDailog(this);
			canceldialog.setModel(1, msgs_data);
			break;
		case 3:// 乘客-->拼车改单成功
		case 24:// 包车改单成功
			MyTypeDailog gaipaidialog = new MyTypeDailog(this);
			gaipaidialog.setModel(0, msgs_data);
			break;
		case 4:// 帐号异常
			stopService(new Intent(this, LoginService.class));
			// Stops the login service before asking the user. Exit clears the databases and
			// preferences and returns to MainActivity with extra_quit set to 1. Relogin opens
			// LoginActivity.
			final MyAlertDailog dialog = new MyAlertDailog(this);
			dialog.setTitle(getString(R.string.mydailog_title));
			dialog.setContent(getString(R.string.mydailog_content_login));
			dialog.setLeftButtonText(getString(R.string.mydailog_exit));
			dialog.setRightButtonText(getString(R.string.mydailog_relogin));
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {

				@Override
				public void onClickLeft() {
					stopService(new Intent(context, LoginService.class));
					DataCleanManager.cleanDatabases(context);
					DataCleanManager.cleanSharedPreference(context);
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("extra_quit", 1);// 退出登录
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
					overridePendingTransition(0, 0);
				}
			});
			dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {

				@Override
				public void onClickRight() {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}
			});
			break;
		case 6:// 完成行程
			// No dialog appears without data. The pay button opens the evaluation screen for this
			// order id, with finish_type set to finish_ing.
			if (msgs_data != null) {
				final String order_id = msgs_data.getOrder_id();
				MyOrderingDB db_myordering = new MyOrderingDB(context);
				MyOrderList mMyOrderList = db_myordering.onReadDB_ing(context,
						order_id);
				String start_name = mMyOrderList.getLocations().getStart()
						.getAddress();
				String end_name = mMyOrderList.getLocations().getEnd()
						.getAddress();
				String start_city = ToCity.getCity(start_name);
				String end_city = ToCity.getCity(end_name);
				MyPayOrderDailog payorder_dialog = new MyPayOrderDailog(context);
				payorder_dialog.setOrderId(order_id);
				payorder_dialog.setMoney(FormatUtil.onFormatPrice(mMyOrderList.getPrice()));
				payorder_dialog.setContent(String.format(
						context.getString(R.string.order), DateFormat.onDateRemove_ss(mMyOrderList.getAppoint_time())
								+ "\n" + start_city + "到" + end_city));
				if (payorder_dialog != null && !payorder_dialog.isShowing()) {
					payorder_dialog.show();
				}
				payorder_dialog
						.setOnClickPayListener(new MyPayOrderDailog.onClickPayListener() {

							@Override
							public void onClickPay() {
								Intent intent = new Intent(context, OrderEvaluationActivity2.class);
								intent.putExtra("order_id_finish",order_id);
								intent.putExtra("finish_type","finish_ing");
								context.startActivity(intent);
							}
						});
			}
			break;
		case 7:// 司机-->到达终点
			ToastUtil.showToast(context, R.string.msg_finish);
			break;
		case 8:// 没车
            // The data parsed from the raw jmsg JSON replaces the passed msgs_data. If parsing
            // throws JSONException, the passed value is kept. The case ends quietly when neither
            // gives any text.
            try {
                JSONObject json_jmsg=jb.getJSONObject(GMsg.msg_jmsg);
                JSONObject jmsg_data=new JSONObject(json_jmsg.getString(GMsg.msg_data));
                msgs_data=(Msgs.Data) new JsonBuild().getData(Msgs.Data.class,jmsg_data.toString());
            } catch (JSONException e) {
            }
			if (msgs_data == null || msgs_data.getText() == null) {
				return;
			}
			MyOrderingDB db_myordering = new MyOrderingDB(context);
			MyOrderList mMyOrderList = db_myordering.onReadDB_ing(context,
					msgs_data.getOrder_id());
			String start_name = mMyOrderList.getLocations().getStart()
					.getAddress();
			String end_name = mMyOrderList.getLocations().getEnd()
					.getAddress();
			String start_city = ToCity.getCity(start_name);
			String end_city = ToCity.getCity(end_name);
			MyBusyDailog busyDailog = new MyBusyDailog(this);
			busyDailog.setTitle(msgs_data.getText());
			busyDailog.setContent(DateFormat.onDateRemove_ss(mMyOrderList
					.getAppoint_time()) + "\n" + start_city + "→" + end_city);
			if (busyDailog != null && !busyDailog.isShowing()) {
				busyDailog.show();
			}
			break;

		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every start, including the one from onWriteDB_ing, adds the slide-in animation and
		// unregisters from Publisher. onResume registers again when the user returns.
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
		Publisher.getInstance().removeOb(this);
	}

	@Override
	public void startActivityForResult(Intent intent, int code) {
		super.startActivityForResult(intent, code);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
		Publisher.getInstance().removeOb(this);
	}

	/**
	 * First network step. doInBackground serializes the PriceBuild to JSON and runs PriceNet. On a
	 * non-null result, onSuccess casts it to Price and moves on to the coupon request with that
	 * amount. On null or failure it toasts no-network and dismisses the dialog.
	 */
	private class PriceTask extends BaseAsyncTask {

		private PriceBuild mPriceBuild;
		private View v;

		public PriceTask(Activity context, PriceBuild mPriceBuild, View v) {
			super(context, false);
			this.mPriceBuild = mPriceBuild;
			this.v = v;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mPriceBuild).getJson();
			return new PriceNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object t) {
			if (t != null) {
				Price price = (Price) t;
				getCouponUsable(price.getPrice(), v);
			} else {
				ToastUtil.showToast(context,
						getResources().getString(R.string.no_network));
				if (dialog != null) {
					dialog.onDismiss();
				}
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.no_network));
			if (dialog != null) {
				dialog.onDismiss();
			}
		}

	}

	/** 优惠券异步任务类 */
	private class CouponUsableTask extends BaseAsyncTask {

		private CouponUsable mCouponUsable;
		private int price;
		private View v;

		public CouponUsableTask(Activity context, CouponUsable mCouponUsable,
				int price, View v) {
			super(context, false);
			this.mCouponUsable = mCouponUsable;
			this.v = v;
			this.price = price;
			// onSuccess below casts t to a String and parses it as JSON, which this setting is
			// paired with.
			setIsReturnString(true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mCouponUsable).getJson();
			return new CouponUsableNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object t) {
			if (t != null) {
				CouponList mCouponList = new CouponList();
				try {
					List<Coupons> coupons_list = new ArrayList<Coupons>();
					// Each coupon's id and sum arrive as strings and are parsed to int. A
					// JSONException skips setCouponList, so none of the parsed coupons reach
					// list_available.
					JSONObject jo_CouponList = new JSONObject((String) t);
					JSONArray ja_CouponList = jo_CouponList
							.getJSONArray("coupons");
					for (int i = 0; i < ja_CouponList.length(); i++) {
						Coupons mCoupons = new Coupons();
						JSONObject jo = new JSONObject(ja_CouponList.get(i)
								.toString());
						mCoupons.setId(Integer.parseInt(jo.getString("id")));/** 优惠券ID */
						mCoupons.setSum(Integer.parseInt(jo.getString("sum")));/** 优惠券金额 */
						mCoupons.setExpire_time(jo.getString("expire_time"));/** 优惠券过期时间 */
						JSONObject jo_metadata = new JSONObject(jo
								.getString("metadata"));
						/** 优惠券规则 */
						Metadata mMetadata = new Metadata();
						/** 可用线路 */
						JSONArray ja_line = new JSONArray(
								jo_metadata.getString("usableline"));
						List<String> list_line = new ArrayList<String>();
						for (int j = 0; j < ja_line.length(); j++) {
							String str_line = ja_line.get(j).toString();
							list_line.add(str_line);
						}
						mMetadata.setUsableline(list_line);
						mMetadata.setUsabletype(jo_metadata
								.getString("usabletype"));/** 用车类型 */
						mMetadata.setUsableorder(jo_metadata
								.getString("usableorder"));/** 是否跨城/不跨城 */
						mMetadata.setUsabletime(jo_metadata
								.getString("usabletime"));/** 用车时间 */
						mCoupons.setMetadata(mMetadata);
						coupons_list.add(mCoupons);
					}
					mCouponList.setCouponList(coupons_list);
				} catch (JSONException e) {
				}
				// Both branches submit with the same price. The coupon list only refreshes
				// list_available, and the order is submitted whether or not coupons were found.
				list_available.clear();
				if (mCouponList == null || mCouponList.getCouponList() == null
						|| mCouponList.getCouponList().isEmpty()) {// 没优惠券
					onShowSubmitPopView(price, v);
				} else {// 有优惠券
					list_available.addAll(mCouponList.getCouponList());
					onShowSubmitPopView(price, v);
				}
				if (dialog != null) {
					dialog.onDismiss();
				}
			}
		}

		/**
		 * A failed coupon request still submits the order, after dismissing the dialog.
		 */
		@Override
		public void onFailed(int status, String msg) {
			if (dialog != null) {
				dialog.onDismiss();
			}
			onShowSubmitPopView(price, v);
		}
	}

	/** 提交订单异步处理类 */
	public class ChangeOrderSubmitTask extends BaseAsyncTask {

		private Activity context;
		private OrderSubmit mOrderSubmit;
		private int travel_type;
		private int coupon_id;

		public ChangeOrderSubmitTask(Activity context,
				OrderSubmit mOrderSubmit, int travel_type, int coupon_id) {
			super(context);
			this.context = context;
			this.mOrderSubmit = mOrderSubmit;
			this.travel_type = travel_type;
			this.coupon_id = coupon_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mOrderSubmit).getJson();
			return new ChangeOrderSubmitNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object t) {
			// On success, the server's new order id drives onWriteDB_ing, which replaces the old
			// order locally. A null result or a failure only shows the no-network toast.
			if (t != null) {
				ChangeOrderId mChangeOrderId = (ChangeOrderId) t;
				LogUtils.e("","提交成功,订单Id为："+mChangeOrderId.order_id);
				onWriteDB_ing(mChangeOrderId.getOrderId(), travel_type,
						coupon_id);
			} else {
				ToastUtil.showToast(context,
						getResources().getString(R.string.no_network));
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.no_network));
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels whichever of the three tasks has not finished. It then drops the DatePicker and
		// Publisher registrations before the superclass teardown.
		if (mCouponUsableTask != null
				&& mCouponUsableTask.getStatus() != AsyncTask.Status.FINISHED) {
			mCouponUsableTask.cancel(true);
		}
		if (mChangeOrderSubmitTask != null
				&& mChangeOrderSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
			mChangeOrderSubmitTask.cancel(true);
		}
		if (mPriceTask != null && mPriceTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPriceTask.cancel(true);
		}
		DatePicker.removeOnPoPViewStateListener(this);
		Publisher.getInstance().removeOb(this);
		super.onDestroy();
	}

	@Override
	public void onAddressPopViewState(boolean isOpen) {
		// Both popup kinds share pop_background as a dim layer: visible while a popup is open,
		// gone when it closes.
		if (isOpen) {
			pop_background.setVisibility(View.VISIBLE);
		} else {
			pop_background.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPopViewState(boolean isOpen) {
		if (isOpen) {
			pop_background.setVisibility(View.VISIBLE);
		} else {
			pop_background.setVisibility(View.GONE);
		}
	}

	/** 菜单点击监听 */
	public static OnMenuClickListener mOnMenuClickListener;
	/**
	 * The list is static, so listeners outlive any single activity instance. setButton calls each
	 * one on every tab switch.
	 */
	public static ArrayList<OnMenuClickListener> mOnMenuClickListenerList = new ArrayList<OnMenuClickListener>();

	/** 实现点击监听类 */
	public interface OnMenuClickListener {
		public void OnMenuClick();
	}

	/** 设置监听事件 */
	public static void setOnMenuClickListener(
			OnMenuClickListener hOnMenuClickListener) {
		// Appends without checking for duplicates, so a listener added twice fires twice per tab
		// switch.
		mOnMenuClickListenerList.add(hOnMenuClickListener);
	}

	/** 移除监听事件 */
	public void removeOnMenuClickListener(
			OnMenuClickListener hOnMenuClickListener) {
		// ArrayList.remove drops only the first matching entry.
		mOnMenuClickListenerList.remove(hOnMenuClickListener);
	}
}
