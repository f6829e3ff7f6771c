/*
 * Shows one finished taxi order to the passenger and walks it through payment, rating and
 * follow-up actions, using a page status held in ym_status. OrderDetailTask fetches the order into
 * mMyOrderList and computes the amount due from the price detail, the chosen payment option's
 * discount and any coupon. It then renders the page through setYMStatus, which also writes the
 * order back to MyOrderDB. The confirm button acts on that status: it starts an Alipay, Weixin or
 * offline payment, submits a rating through OrderEvaluateTask, or places the order again. Order
 * pushes arriving in onNotify can stack further orders as cards; the current order's state is
 * saved into five parallel queues, and back and close remove one entry from each. Every payment
 * callback funnels into onWeiXinPayFinish, and a confirmed payment moves the page to the rating
 * state and may pop a share-coupon dialog.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.gclient.GMsg;
import com.dranevo.api.sdk.model.passanger.OrderDetailBuild;
import com.dranevo.api.sdk.model.passanger.OrderEvaluate;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.api.sdk.model.passanger.Return.PriceDetail;
import com.dranevo.api.sdk.model.passanger.Return.ShareDetail;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.OrderDetailNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderEvaluateNet;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Adapter.PayAdapter;
import com.dranevo.taxi.client.Adapter.PayDetailsAdapter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Util.AgainOrder;
import com.dranevo.taxi.client.Util.CouponUtils;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.ListViewHeight;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.Tel;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.emoji.MyConvertToMsg;
import com.dranevo.taxi.client.pay.alipay.PayAlipay;
import com.dranevo.taxi.client.pay.line.PayLine;
import com.dranevo.taxi.client.pay.weixin.PayWeixin;
import com.dranevo.taxi.client.widget.Dailog.MyCouponDailog;
import com.dranevo.taxi.client.widget.Drag.BaseDragLayout;
import com.dranevo.taxi.client.widget.Drag.DragLayout;
import com.dranevo.taxi.client.widget.MaxByteLengthEditText;
import com.dranevo.taxi.client.widget.SlidingCard2.DiscoverContainerView;
import com.dranevo.taxi.client.widget.pop.SharePopView;
import com.dranevo.taxi.client.wxapi.WXPayEntryActivity;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluationActivity2 extends BaseBBXActivity
		implements BaseDragLayout.OnDragViewStatusListener,
		SharePopView.OnShareDetaiFinish,
		WXPayEntryActivity.OnWeiXinPayFinishListener,
		PayAlipay.OnAliPayFinishListener,
		PayLine.OnLinePayFinishListener {

	// 银联支付优惠
	public String DISCOUNT_YINLIAN = "0";
	// 支付宝支付优惠
	public String DISCOUNT_ALIPAY = "0";
	// 微信支付优惠
	public String DISCOUNT_WEIXIN = "0";
	/**
	 * DISCOUNT_LINE holds the offline option's discount. Like the Alipay and Weixin values, it is
	 * stored in its PayAdapter.DISCOUNT entry by onSetPayList and parsed into discount when that
	 * option is selected.
	 */
	public String DISCOUNT_LINE = "0";
	// 订单ID
	private String order_id;
	// 所有订单
	ConcurrentLinkedQueue<String> dataList = new ConcurrentLinkedQueue<String>();
	// 支付方式
	ConcurrentLinkedQueue<Integer> payList = new ConcurrentLinkedQueue<Integer>();
	// 当前页面状态
	ConcurrentLinkedQueue<Integer> statusList = new ConcurrentLinkedQueue<Integer>();
	// 是否加载成功
	ConcurrentLinkedQueue<Boolean> successList = new ConcurrentLinkedQueue<Boolean>();
	// 订单信息
	ConcurrentLinkedQueue<MyOrderList> myOrderListList = new ConcurrentLinkedQueue<MyOrderList>();

	/**
	 * The order currently shown. Each detail load replaces it, and so does addCardView. The click
	 * handlers, setYMStatus and the fee builders all read it, so they need it loaded first.
	 */
	private MyOrderList mMyOrderList;

	/**
	 * Page states for ym_status. STATUS_EVA and STATUS_FINISH are the paid states that offer a
	 * re-order, STATUS_EVAING is rating entry, and STATUS_NULL is set through onSetTitle when
	 * there is no network.
	 */
	public static final int STATUS_EVA = 0; // 待评价
	public static final int STATUS_EVAING = 1; // 评价中
	public static final int STATUS_FINISH = 2; // 已评价
	public static final int STATUS_PAY = 3; // 等待付款
	public static final int STATUS_NULL = 4; // 访问失败

	/**
	 * Starts in STATUS_PAY. It is changed through setYMStatus and is also overwritten by every
	 * onSetTitle call.
	 */
	public int ym_status = STATUS_PAY;
	/**
	 * Evaluation status parsed from the order in setView: 1 selects STATUS_EVA and 2 selects
	 * STATUS_FINISH.
	 */
	public int eva_status = STATUS_EVAING;

	private Intent intent;
	/**
	 * Gates onNotify: pushes are ignored until initView has finished wiring its listeners.
	 */
	private boolean isonNotify = false;

	/**
	 * Static, so it is shared by every instance of this activity. onWeiXinPayFinish only parses it
	 * when it is non-null and non-empty.
	 */
	public static String jmsg_data = "";
	/**
	 * Cleared in STATUS_FINISH so the rating bar swallows touches; onRecovery sets it back.
	 */
	private boolean isTouch = true;

	// 记录当前Y轴数据
	int down_y = 0;

	@InjectView(R.id.et_message)
	MaxByteLengthEditText et_message;
	@InjectView(R.id.et_message2)
	TextView et_message2;
	@InjectView(R.id.layout_anonymous)
	RelativeLayout layout_anonymous;
	@InjectView(R.id.rb_rating_s)
	RatingBar rb_rating_s;
	@InjectView(R.id.rb_rating_b)
	RatingBar rb_rating_b;
	@InjectView(R.id.tv_need_pay)
	TextView tv_need_pay;
	@InjectView(R.id.tv_pay)
	TextView tv_pay;
	@InjectView(R.id.tv_drivername)
	TextView tv_drivername;
	@InjectView(R.id.tv_car_no)
	TextView tv_car_no;
	@InjectView(R.id.tv_rating)
	TextView tv_rating;
	@InjectView(R.id.layout_cost_detail)
	LinearLayout layout_cost_detail;
	@InjectView(R.id.include_cost)
	LinearLayout layout_cost;
	@InjectView(R.id.ib_sj)
	ImageButton ib_sj;
	@InjectView(R.id.layout_evaluate)
	LinearLayout layout_evaluate;
	@InjectView(R.id.tv_confirm)
	TextView tv_confirm;
	@InjectView(R.id.btn_confirm)
	RelativeLayout btn_confirm;
	@InjectView(R.id.tv_cost_detail)
	TextView tv_cost_detail;
	@InjectView(R.id.include_wait)
	LinearLayout include_wait;
	@InjectView(R.id.listview_pay)
	ListView listview_pay;
	/**
	 * pay_id indexes list, the payment options built in onSetPayList. Its value is also pushed to
	 * payList when the current order is stacked as a card.
	 */
	private PayAdapter mPayAdapter;
	private List<Map<String, String>> list;
	private int pay_id = 0;

	@InjectView(R.id.layout_hint_paytype)
	RelativeLayout layout_hint_paytype;
	@InjectView(R.id.layout_payway)
	RelativeLayout layout_payway;
	@InjectView(R.id.tv_hint_paytype)
	TextView tv_hint_paytype;
	@InjectView(R.id.text_offline_payment)
	TextView text_offline_payment;
	@InjectView(R.id.test)
	View test;

	// 订单中的车型
	private int order_type;
	// 订单金额
	private double fare;
	/**
	 * Set to the price detail's total when the server has priced the order, otherwise equal to
	 * fare. It heads the on-page summary list.
	 */
	private double total_fare;
	// 订单优惠
	private double discount;
	// 优惠券
	private double coupon;
	private String coupon_count;
	/**
	 * Share coupon sum taken from the share detail and used as the coupon dialog title.
	 */
	private String coupon_sum;

	// 实际支付
	private double pay;
	// 支付方式
	private String pay_gate;
	// 订单详情是否加载成功
	private boolean isSuccess = false;

	/**
	 * Derived from order_type and handed to AgainOrder.onAgainOrder for a re-order.
	 */
	private int viewId;
	@InjectView(R.id.btn_coupon)
	Button btn_coupon;

	@InjectView(R.id.lv_paydetail)
	ListView listview_paydetail;
	/**
	 * list_paydetail backs the on-page summary, while list_paydetail_more is rebuilt for the cost
	 * drawer each time it opens.
	 */
	private List<Map<String, String>> list_paydetail = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list_paydetail_more = new ArrayList<Map<String, String>>();
	private PayDetailsAdapter mPayDetailsAdapter;

	public SharePopView mSharePopView;

	@InjectView(R.id.dragLayout)
	public DragLayout dragLayout;

	@InjectView(R.id.layout_main)
	RelativeLayout layout_main;

	@InjectView(R.id.layout_confirm)
	LinearLayout layout_confirm;
	private MyCouponDailog coupondialog;
	/**
	 * coupon_switch must equal ShareDetail.STATUS_OPEN and coupon_switch2 must pass
	 * isCouponSwitch2 before the coupon button or the coupon dialog appear.
	 */
	public int coupon_switch;
	public int coupon_switch2;

	private double highwey_fee = 0;

	private OrderDetailTask mOrderDetailTask;

	/**
	 * Makes setView call setYMStatus exactly once even when no status branch matched.
	 */
	public boolean isViewAndStatus = false;

	/**
	 * Cleared after the first loading fetch, so setView and the share-detail request run only
	 * once.
	 */
	public boolean FirstLoad = true;

	// 背景
	@InjectView(R.id.pop_background)
	public View pop_background;

	private PopupWindow popview;

	@InjectView(R.id.contentview)
	DiscoverContainerView contentView;

	private MyOrderDB db_myorder;
	private MyOrderingDB db_myordering;

	/**
	 * Number of cards added, minus one; -1 means none. finish() uses it to decide how many ids to
	 * return.
	 */
	private int id = -1;

	/**
	 * Whether the paid order went through an online gateway or offline. OrderDetailTask sets it
	 * from the gateway, and it is passed to the card container and to the coupon checks.
	 */
	public int isLine = PriceDetail.INT_NOLINE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// jmsg_data is emptied on create and set to null in onDestroy, so a payload left by an
		// earlier instance is not replayed.
		jmsg_data = "";

		// 设置布局
		setContentView(R.layout.activity_orderevaluation2);

		super.onCreate(savedInstanceState);
	}

	// 设置标题
	public void onSetTitle(int ym_Status) {

		// Besides setting the title, this overwrites ym_status, so getOrderDetail passing
		// STATUS_NULL or onDragViewStatus passing a card's status changes what getYMStatus
		// returns. The three post-payment states share one title, STATUS_PAY gets the payment
		// title, and every state except STATUS_NULL keeps the complaint action on the right.
		this.ym_status = ym_Status;
		this.ym_status = ym_Status;
		switch (getYMStatus()) {
		case STATUS_EVA:

			setTitle(true, getString(R.string.title_pay_finish), -1,
					getString(R.string.complaint));

			break;
		case STATUS_EVAING:

			setTitle(true, getString(R.string.title_pay_finish), -1,
					getString(R.string.complaint));
			break;
		case STATUS_FINISH:
			setTitle(true, getString(R.string.title_pay_finish), -1,
					getString(R.string.complaint));
			break;
		case STATUS_PAY:

			setTitle(true, getString(R.string.title_pay), -1,
					getString(R.string.complaint));

			break;
		case STATUS_NULL:

			setTitle("");

			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// 获取订单详情
		super.onResume();
		// Each resume refetches the current order without a loading dialog, so a payment finished
		// elsewhere is picked up. getOrderDetail skips the request while order_id is null.
		getOrderDetail(order_id, false);
	}

	@Override
	protected void initView() {
		// Wires listeners and helpers, reads the order id from the launching intent and starts the
		// first detail load with isLoading true. The main layout stays hidden until setView shows
		// it after that load succeeds.
		coupondialog = new MyCouponDailog(context);

		layout_main.setVisibility(View.GONE);

		// 优惠列表
		onSetPayList();

		mSharePopView = new SharePopView(context, pop_background);

		mPayDetailsAdapter = new PayDetailsAdapter(context, list_paydetail);
		listview_paydetail.setAdapter(mPayDetailsAdapter);

		tv_cost_detail.setOnClickListener(this);

		dragLayout.setOnDragViewStatusListener(this);

		ib_sj.setOnClickListener(this);

		et_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView arg0, int arg1,
					KeyEvent event) {
				// Key code 66 is KeyEvent.KEYCODE_ENTER. Consuming it keeps Enter from acting in
				// the message box; other keys return false.
				if (event.getKeyCode() == 66) {
					return true;
				} else {
					return false;
				}
			}
		});

		et_message.setMaxByteLength(60);
		et_message.setOnClickListener(this);

		btn_coupon.setOnClickListener(this);

		// From here on onNotify handles pushes itself instead of ignoring them.
		isonNotify = true;

		db_myorder = new MyOrderDB();
		db_myordering = new MyOrderingDB();

		layout_evaluate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A downward swipe of more than 50 px across the evaluation area leaves rating
				// entry and returns to STATUS_EVA; for example, down at y=100 and up at y=160.
				// Returning false lets child views still receive the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					down_y = (int) event.getY();
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					int move_y = (int) event.getY();
					if (move_y - down_y > 50) {
						if (getYMStatus() == STATUS_EVAING) {
							setYMStatus(STATUS_EVA);
						}
					}

				}

				return false;
			}
		});

		// 获取内容
		intent = getIntent();
		// The id arrives under the extra "order_id_finish". getExtras() must be non-null, and a
		// null or empty id calls finish().
		String order_id = intent.getExtras().getString("order_id_finish");

		this.order_id = order_id;

		if (null == order_id || order_id.equals("")) {
			finish();
		}

		// The listener is registered before the first load, so onShareDetaiFinish receives the
		// share detail that OrderDetailTask requests after its first successful fetch.
		mSharePopView.setOnShareDetaiFinish(this);
		getOrderDetail(order_id, true);

	}

	@Override
	protected void initData() {

	}

	/**
	 * Runs once, from the first successful loading fetch. It picks the page state, fills the
	 * driver fields, builds the card container and wires the confirm button and rating bar, then
	 * shows the main layout.
	 */
	private void setView() {

		if (mMyOrderList.getValuate_status() != null) {
			eva_status = Integer.parseInt(mMyOrderList.getValuate_status());
		}

		// Order status 10 forces STATUS_PAY. Otherwise evaluation status 1 gives STATUS_EVA and 2
		// gives STATUS_FINISH, and any other value leaves ym_status unchanged.
		if (mMyOrderList.getOrder_status() == 10) {
			setYMStatus(STATUS_PAY);
		} else {
			switch (eva_status) {
			case 1:
				setYMStatus(STATUS_EVA);
				break;
			case 2:
				setYMStatus(STATUS_FINISH);
				break;
			}
		}

		// Ensures titles, visibility and the database row are set even when neither branch above
		// called setYMStatus, for example for the default STATUS_PAY.
		if (!isViewAndStatus) {
			setYMStatus(ym_status);
			isViewAndStatus = true;
		}

		// Seeds lits_order_id with the first order; finish() returns this entry first, followed by
		// one entry per addCardView call.
		lits_order_id.add(order_id);

		tv_drivername.setText(mMyOrderList.getDriver_name());
		tv_car_no.setText(mMyOrderList.getCar_NO());

		MainAttribute main = MainAttribute.getInstance();

		order_type = mMyOrderList.getOrder_type();
		// viewId is passed to AgainOrder: types 0 and 1 give 1, type 2 gives 2 and type 3 gives 0.
		// Types 0 and 1 also set the global CjType, and other types leave viewId unchanged.
		switch (order_type) {
		case 0:
			viewId = 1;
			main.setCjType(MainAttribute.CjType.PC);
			break;
		case 1:
			viewId = 1;
			main.setCjType(MainAttribute.CjType.BC);
			break;
		case 2:
			viewId = 2;
			break;
		case 3:
			viewId = 0;
			break;
		}

		rb_rating_s.setRating(FormatUtil
				.onFormatStar((float) mMyOrderList.getDriver_star()));
		tv_rating
				.setText(String.valueOf(FormatUtil.onFormatStar((float) mMyOrderList
						.getDriver_star())));

		// 启动拖动
		if (dataList.size() > 0) {
			contentView.setVisibility(View.VISIBLE);
			setOnCloseSwipeLayout(true);
		} else {
			setOnCloseSwipeLayout(false);
		}

		contentView.initCardView(this, dataList, payList, statusList,
				successList, myOrderListList, isLine);

		// When the card stack finishes, the swipe layout is switched off and the title is
		// recomputed from this page's own status.
		contentView.setOnFinish(new DiscoverContainerView.OnFinish() {

			@Override
			public void onFinish() {
				setOnCloseSwipeLayout(false);
				onSetTitle(getYMStatus());
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text doubles as a flag. onWeiXinPayFinish sets it to btn_confirmation
				// when a payment reports success without a push payload, and tapping the button
				// then refetches the order. OrderDetailTask calls onPaySuccuss once the server
				// reports status 100.
				if (tv_confirm.getText().toString()
						.equals(getString(R.string.btn_confirmation))) {
					getOrderDetail(order_id, true);
					return;
				}
				if (getYMStatus() == STATUS_EVAING) {

					// 提交评价
					OrderEvaluate mOrderEvaluate = new OrderEvaluate(context);

					mOrderEvaluate.uid = mApplication.getUid();
					mOrderEvaluate.access_token = mApplication.getToken();
					mOrderEvaluate.order_id = order_id;
					mOrderEvaluate.driver_id = mMyOrderList.driver_id;
					// The cast binds before the multiply, so the rating is truncated to whole
					// stars first: 4 stars sends 80 and 5 sends 100. showStatus uses a step size
					// of 1 in this state.
					mOrderEvaluate.star = (int) rb_rating_b.getRating() * 20;
					mOrderEvaluate.suggest = new MyConvertToMsg().parseEmoji(
							context, et_message.getText().toString());

					mOrderEvaluate.problem = "";

					mOrderEvaluateTask = new OrderEvaluateTask(context,
							mOrderEvaluate);
					mOrderEvaluateTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else if (getYMStatus() == STATUS_EVA
						|| getYMStatus() == STATUS_FINISH) {
					AgainOrder.onAgainOrder(OrderEvaluationActivity2.this,
							mMyOrderList, viewId);

				} else if (getYMStatus() == STATUS_PAY) {
					// isSuccess is true only after a detail load has succeeded for the current
					// order, and addCardView resets it. Paying a newly stacked order therefore
					// waits for its details; until then a no-network toast shows.
					if (isSuccess) {
						if (list.get(pay_id).get(
								PayAdapter.TYPE).equals(
								PayAdapter.TYPE_YINLIAN)) {

						} else if (list.get(pay_id).get(
								PayAdapter.TYPE).equals(PayAdapter.TYPE_ALIPAY)) {

							PayAlipay payalipay = new PayAlipay(context,
									order_id, mMyOrderList.getDriver_id());

							// Each payment class holds its finish listener statically, so it is
							// registered just before paying. All three callbacks end in
							// onWeiXinPayFinish.
							PayAlipay.setOnAliPayFinishListener(OrderEvaluationActivity2.this);

							payalipay.pay();

						} else if (list.get(pay_id).get(
								PayAdapter.TYPE).equals(PayAdapter.TYPE_WEIXIN)) {

							WXPayEntryActivity
									.setOnWeiXinPayFinishListener(OrderEvaluationActivity2.this);

							PayWeixin payweixin = new PayWeixin(context,
									order_id, mMyOrderList.getDriver_id());

							payweixin.pay();

						} else if (list.get(pay_id).get(
								PayAdapter.TYPE).equals(PayAdapter.TYPE_LINE)) {

							PayLine mPayLine = new PayLine(context, order_id,
									mMyOrderList.getDriver_id());

							PayLine.setOnLinePayFinishListener(OrderEvaluationActivity2.this);

							// PayLine takes the amount in cents, rounded to the nearest cent, so
							// 12.5 becomes 1250.
							mPayLine.pay((int) Math.round(pay * 100));

						}
					} else {
						ToastUtil.showToast(context, R.string.no_network);
					}
				}
			}
		});

		// The bar starts read-only. The touch listener below switches to STATUS_EVAING on the
		// first press, and showStatus enables input 200 ms later.
		rb_rating_b.setIsIndicator(true);
		rb_rating_b.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Once isTouch is cleared in STATUS_FINISH, returning true swallows every touch so
				// the shown rating cannot change.
				if (isTouch) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						setYMStatus(STATUS_EVAING);
						break;
					}
					return false;
				} else {
					return true;
				}
			}
		});

		layout_main.setVisibility(View.VISIBLE);

		onAixinActivity();
	}

	private void onSetPayList() {
		// Builds the three payment options in fixed order: Alipay, Weixin, offline. pay_id is an
		// index into this list, so index 0 is the default. Only the Weixin entry carries
		// AVAILABLE, which is "true" or "false" depending on whether its app is installed and
		// supported. The initial discount is parsed from entry 0.
		list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put(PayAdapter.TYPE, PayAdapter.TYPE_ALIPAY);
		map.put(PayAdapter.TEXT, getString(R.string.pay_way_alipay));
		map.put(PayAdapter.DISCOUNT, DISCOUNT_ALIPAY);
		list.add(map);

		map = new HashMap<String, String>();
		map.put(PayAdapter.TYPE, PayAdapter.TYPE_WEIXIN);
		map.put(PayAdapter.TEXT, getString(R.string.pay_way_weixin));
		map.put(PayAdapter.DISCOUNT, DISCOUNT_WEIXIN);

		map.put(PayAdapter.AVAILABLE,
				WXPayEntryActivity.isWXAppInstalledAndSupported(context) ? "true"
						: "false");
		list.add(map);

		map = new HashMap<String, String>();
		map.put(PayAdapter.TYPE, PayAdapter.TYPE_LINE);
		map.put(PayAdapter.TEXT, getString(R.string.pay_way_line));
		map.put(PayAdapter.DISCOUNT, DISCOUNT_LINE);

		list.add(map);

		discount = Double.parseDouble(list.get(pay_id)
				.get(PayAdapter.DISCOUNT));

		mPayAdapter = new PayAdapter(context, list);
		listview_pay.setAdapter(mPayAdapter);
		ListViewHeight.setListViewHeightBasedOnChildren(listview_pay);
		listview_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				// Picking an option first subtracts its discount from the current pay, clamped at
				// 0. In STATUS_PAY the amount is then rebuilt from the server's actual price, so
				// there the new discount is applied once to the actual price rather than to the
				// old pay.
				pay_id = position;
				try {
					discount = Double.parseDouble(list.get(position).get(
							PayAdapter.DISCOUNT));
					pay = pay - discount;
					if (pay < 0) {
						pay = 0;
					}

				} catch (Exception e) {
				}

				try {
					String paymode = "";

					if (mMyOrderList.getDiscount() != null
							&& mMyOrderList.getDiscount().getMetadata() != null) {
						paymode = new JSONObject(mMyOrderList.getDiscount()
								.getMetadata()).getString("paymode");
					}

					list_paydetail.clear();

					addPayDetail(getString(R.string.total_fare),
							String.valueOf(total_fare), "1", "", true);

					if (getYMStatus() == OrderEvaluationActivity2.STATUS_PAY) {

						int sale_type = 0;
						double sale_amount = 0;

						try {
							sale_type = mMyOrderList.getPrice_Detail()
									.getSaleType();
							sale_amount = mMyOrderList.getPrice_Detail()
									.getSaleAmount();
						} catch (Exception e) {
						}

						// If the coupon has no online mark and the sale type is not 2, pay is the
						// actual price minus the option discount. Otherwise the offline option
						// gets the same value, while online options also subtract the sale amount
						// (type 2) or coupon. Example: actual 30, discount 0, sale amount 5, paid
						// by Alipay gives 25.
						if (!CouponUtils.isMarkOnline(paymode) && sale_type != 2) {

							pay = Double.parseDouble(FormatUtil
									.onFormatPrice(mMyOrderList
											.getPrice_Detail()
											.getActual_price()))
									- discount;
							addCouponPayDetail(false);

						} else {
							if (list.get(pay_id).get(PayAdapter.TYPE)
									.equals(PayAdapter.TYPE_LINE)) {
								pay = Double.parseDouble(FormatUtil
										.onFormatPrice(mMyOrderList
												.getPrice_Detail()
												.getActual_price()))
										- discount;
							} else {
								double double_coupon = 0.0;

								if (sale_type == 2) {
									double_coupon = Double
											.parseDouble(FormatUtil
													.onFormatPrice(sale_amount));
								} else {
									double_coupon = coupon;
								}

								pay = Double.parseDouble(FormatUtil
										.onFormatPrice(mMyOrderList
												.getPrice_Detail()
												.getActual_price()))
										- discount
										- double_coupon;

								addCouponPayDetail(false);
							}
						}
					}
				} catch (JSONException e) {
				}

				tv_pay.setText(FormatUtil.onFormatDecimal(pay));

				if (getYMStatus() == OrderEvaluationActivity2.STATUS_PAY)
					tv_confirm.setText(String.format(
							getString(R.string.confirm_pay),
							tv_pay.getText().toString()));

				// Checks the tapped row's box, then rewrites the adapter's selection map so only
				// the tapped index is true.
				PayAdapter.ViewHolder vHollder = (PayAdapter.ViewHolder) v.getTag();
				if (!vHollder.cb_pay.isChecked())
					vHollder.cb_pay.toggle();

				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						mPayAdapter.isSelected.put(i, true);
					} else {
						mPayAdapter.isSelected.put(i, false);
					}
				}

				mPayDetailsAdapter.notifyDataSetChanged();
				ListViewHeight.setListViewHeightBasedOnChildren(listview_paydetail);
				mPayAdapter.notifyDataSetInvalidated();
			}
		});

	}

	private List<String> lits_order_id = new ArrayList<String>();

	/**
	 * Called for an order push. The current order's id, payment index, page status, load flag and
	 * order object are appended to the five parallel queues, and the container is rebuilt. The
	 * page then switches to the pushed order read from MyOrderDB and is reset to STATUS_PAY by
	 * onRecovery. A push for the order already shown, or one already queued, is ignored. The
	 * queues must stay the same length because back and close pop one entry from each.
	 */
	private void addCardView(final String order_id) {

		if ((dataList != null && dataList.contains(order_id))
				|| this.order_id.equals(order_id)) {
			return;
		}

		myOrderListList.add(mMyOrderList);
		dataList.add(this.order_id);
		payList.add(pay_id);
		statusList.add(getYMStatus());
		successList.add(isSuccess);

		contentView.initCardView(this, dataList, payList, statusList,
				successList, myOrderListList, isLine);

		// Resets per-order state: isSuccess false blocks payment until the new order's details
		// load, and the first payment option is selected again.
		isSuccess = false;
		this.order_id = order_id;
		pay_id = 0;
		for (int i = 0; i < list.size(); i++) {
			if (i == pay_id) {
				mPayAdapter.isSelected.put(i, true);
			} else {
				mPayAdapter.isSelected.put(i, false);
			}
		}
		mPayAdapter.notifyDataSetInvalidated();

		if (contentView.getVisibility() == View.GONE) {
			contentView.setVisibility(View.VISIBLE);
		}

		setOnCloseSwipeLayout(true);

		onScrollOrigin();

		// The header is filled at once from the local copy; the detail fetch below replaces
		// mMyOrderList when the server answers.
		mMyOrderList = db_myorder.onReadDB(order_id);

		lits_order_id.add(order_id);
		// Each added card advances id, so finish() copies ids 0 through id+1 of lits_order_id.
		id++;

		tv_drivername.setText(mMyOrderList.getDriver_name());
		tv_car_no.setText(mMyOrderList.getCar_NO());

		order_type = mMyOrderList.getOrder_type();
		// Unlike setView, this switch leaves the global CjType untouched.
		switch (order_type) {
		case 0:
		case 1:
			viewId = 1;
			break;
		case 2:
			viewId = 2;
			break;
		case 3:
			viewId = 0;
			break;
		}

		rb_rating_s.setRating(FormatUtil
				.onFormatStar((float) mMyOrderList.getDriver_star()));
		tv_rating
				.setText(String.valueOf(FormatUtil.onFormatStar((float) mMyOrderList
						.getDriver_star())));

		// 获取订单详情
		getOrderDetail(order_id, false);

		onRecovery();

	}

	/**
	 * ConcurrentLinkedQueue cannot drop its tail directly, so the contents are copied to a list,
	 * the last item is removed and the queue is refilled. Example: [a, b, c] becomes [a, b]. An
	 * empty queue is left as it is.
	 */
	private static <T> void removeLast(ConcurrentLinkedQueue<T> queue) {
		List<T> items = new ArrayList<T>(queue);
		if (!items.isEmpty()) {
			items.remove(items.size() - 1);
			queue.clear();
			queue.addAll(items);
		}
	}

	/**
	 * Re-enables rating touches and puts the page back into STATUS_PAY for a newly shown order.
	 */
	public void onRecovery() {
		isTouch = true;
		setYMStatus(STATUS_PAY);
	}

	public void getOrderDetail(final String order_id, boolean isLoading) {

		// Without a network, the page gets the STATUS_NULL title (which also sets ym_status to
		// STATUS_NULL), the main layout is hidden and any loading dialog is closed. With a network
		// and a non-null id, OrderDetailTask runs on the thread pool; isLoading, together with
		// FirstLoad, decides whether setView runs on success.
		if (!NetworkDetector.detect(context)) {
			onSetTitle(STATUS_NULL);
			layout_main.setVisibility(View.GONE);

			if (null != loaddialog) {
				loaddialog.onDismiss();
			}
		} else {
			if (null != order_id) {
				// 获取订单详情
				OrderDetailBuild mOrderDetail = new OrderDetailBuild(context);
				mOrderDetail.uid = mApplication.getUid();
				mOrderDetail.access_token = mApplication.getToken();
				mOrderDetail.order_id = order_id;
				// Each call replaces mOrderDetailTask, so onDestroy can cancel only the most
				// recent request.
				mOrderDetailTask = new OrderDetailTask(context, mOrderDetail,
						isLoading);

				mOrderDetailTask
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isShow = false;
		// 捕获返回键按下事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The title text shows whether the cost drawer is open, because onDragViewStatus sets
			// it to cost_detail on opening. Otherwise back finishes the activity when no card is
			// stacked, or pops the top card and drops the last entry of each parallel queue. The
			// back key is always consumed, and other keys return false without reaching the
			// superclass.
			if (tv_title.getText().toString().trim()
					.equals(getString(R.string.cost_detail))) {
				dragLayout.close();
			} else {
				if (contentView.getChildCount() == 0) {
					finish();
				} else {
					contentView.onNextView();

					removeLast(dataList);
					removeLast(payList);
					removeLast(statusList);
					removeLast(successList);
					removeLast(myOrderListList);
				}
			}

			isShow = true;
		}

		return isShow;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			if (contentView.getChildCount() == 0) {
				// The complaint call uses the top card's order when cards are stacked, and the
				// current order otherwise.
				Tel.onTel_KF(context, mMyOrderList);
			} else {
				Tel.onTel_KF(context,
						contentView.getChild(contentView.getChildCount() - 1)
								.getMyOrderList());
			}
			break;
		case R.id.iv_left:

			if (tv_title.getText().toString().trim()
					.equals(getString(R.string.cost_detail))) {
				dragLayout.close();
			} else {
				if (contentView.getChildCount() == 0) {
					finish();
				} else {
					contentView.onNextView();

					removeLast(dataList);
					removeLast(payList);
					removeLast(statusList);
					removeLast(successList);
					removeLast(myOrderListList);
				}
			}

			break;

		case R.id.et_message:

			break;
		case R.id.btn_coupon:
			// Opens the share popup for this order with the same "2" argument that OrderDetailTask
			// passes when requesting the share detail.
			mSharePopView.onShow(btn_coupon, "2", order_id,
					DateFormat.onDate_Long(mMyOrderList.getOrder_time()));
			break;
		case R.id.ib_sj:
			// Dials the driver through the system dialer using the phone number from the loaded
			// order.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + mMyOrderList.getDriver_phone())));
			break;
		case R.id.tv_cost_detail:

			// Fills the drawer with time, type, route, amount and a rebuilt fee list. Order types
			// 0 and 1 show the location count and type 3 hides it. Origins 99 and 98 override the
			// type label after the switch, and 99 also hides the count.
			dragLayout.open();
			dragLayout.setTime(DateFormat.onDateRemove_ss(mMyOrderList
					.getAppoint_time()));

			switch (order_type) {
			case 0:
				dragLayout.setOrderType(getString(R.string.pc));
				dragLayout.setCount(String.format(getString(R.string.num),
						mMyOrderList.getLocations().getCount()));
				break;
			case 1:
				dragLayout.setOrderType(getString(R.string.bc));
				dragLayout.setCount(String.format(getString(R.string.num_car),
						mMyOrderList.getLocations().getCount()));
				break;
			case 2:
				dragLayout.setOrderType(getString(R.string.kj));
				break;
			case 3:
				dragLayout.setOrderType(getString(R.string.sn));
				dragLayout.setCountVisibility(View.GONE);
				break;
			}

			if (mMyOrderList.getOrder_origin() == 99) {
				dragLayout.setOrderType(getString(R.string.aixin));
				dragLayout.setCountVisibility(View.GONE);
			}

			if (mMyOrderList.getOrder_origin() == 98) {
				dragLayout.setOrderType(getString(R.string.sf));
			}

			dragLayout.setStart(mMyOrderList.getLocations().getStart()
					.getAddress());

			dragLayout.setEnd(mMyOrderList.getLocations().getEnd().getAddress());

			// The second argument is true once the page has left STATUS_PAY.
			dragLayout.setPay(pay, getYMStatus() != STATUS_PAY,
					pay_gate);

			try {

				list_paydetail_more.clear();

				// base_discount is a percentage: 100 means no change, above 100 a surcharge and
				// below 100 a discount.
				int calc_type = mMyOrderList.getCalcType();
				double base_discount = Double.parseDouble(mMyOrderList
						.getPrice_Detail().getBaseDiscount());

				// 计费
				if (calc_type == CarType.CALC_TYPE_jifei) {

					double combo_price = mMyOrderList.getPrice_Detail()
							.getCombo_price();
					double mile_price = mMyOrderList.getPrice_Detail()
							.getMile_price();
					double time_price = mMyOrderList.getPrice_Detail()
							.getTime_price();
					if (combo_price != 0) {
						try {
							addPayDetail_More(getString(R.string.price_combo),
									FormatUtil.onFormatPrice(combo_price), "1",
									"");
						} catch (Exception e) {
						}
					}

					if (mile_price != 0) {
						try {
							addPayDetail_More(getString(R.string.price_mile),
									FormatUtil.onFormatPrice(mile_price), "1",
									"");
						} catch (Exception e) {
						}
					}

					if (time_price != 0) {
						try {
							addPayDetail_More(getString(R.string.price_time),
									FormatUtil.onFormatPrice(time_price), "1",
									"");
						} catch (Exception e) {
						}
					}

					// Worked example: combo 20, mile 15, time 5 and base_discount 120 give totle
					// 48 and base_price 40, so the row "加价1.2倍" shows 8 with type "1". With
					// base_discount 80 the row reads "活动折扣8.0折", also shows 8, and has type "0".
					double totle = Double.parseDouble(FormatUtil
							.onFormatCeil((combo_price + mile_price + time_price)
									* (base_discount / 100)));

					double base_price = Double.parseDouble(FormatUtil
							.onFormatPrice(combo_price + mile_price + time_price));

					if (base_discount != 100) {
						String str_discount = "";
						if (base_discount > 100) {
							str_discount = "加价" + base_discount / 100 + "倍";
						} else if (base_discount < 100) {
							str_discount = "活动折扣" + base_discount / 10 + "折";
						}

						addPayDetail_More(str_discount,
								FormatUtil.onFormatDecimal(Math.abs(totle
										- base_price)), base_discount > 100 ? "1"
										: "0", "");
					}

				} else {

					// For other billing types, order type 3 starts from the metered fee. Otherwise
					// the order price is used when base_discount is 100, and the pre-discount base
					// price when it is not. The adjustment row is then derived from that start the
					// same way as above.
					double base_price = 0;

					if (mMyOrderList.getOrder_type() == 3) {
						base_price = Double.parseDouble(FormatUtil
								.onFormatPrice(mMyOrderList.getPrice_Detail()
										.getMetered_fee()));
					} else {
						if (base_discount == 100) {
							base_price = Double.parseDouble(FormatUtil
									.onFormatPrice(mMyOrderList.getPrice()));
						} else {
							base_price = Double.parseDouble(FormatUtil
									.onFormatPrice(mMyOrderList
											.getPrice_Detail().getBasePrice()));
						}
					}
					addPayDetail_More(context.getString(R.string.fare),
							FormatUtil.onFormatDecimalCeil(base_price), "1", "");

					if (base_discount != 100) {
						String str_discount = "";
						if (base_discount > 100) {
							str_discount = "加价" + base_discount / 100 + "倍";
						} else if (base_discount < 100) {
							str_discount = "活动折扣" + base_discount / 10 + "折";
						}

						double totle = Double.parseDouble(FormatUtil
								.onFormatDecimalCeil(base_price
										* (base_discount / 100)));

						addPayDetail_More(str_discount,
								FormatUtil.onFormatDecimal(Math.abs(totle
										- base_price)), base_discount > 100 ? "1"
										: "0", "");
					}

				}

				// Each fee row falls back to "0" when the order has no price detail.
				addPayDetail_More(
						getString(R.string.highwey_fee),
						mMyOrderList.getPrice_Detail() == null ? "0" : FormatUtil
								.onFormatPrice(mMyOrderList.getPrice_Detail()
										.getHighwey_fee()), "1", "");

				addPayDetail_More(
						getString(R.string.package_fee),
						mMyOrderList.getPrice_Detail() == null ? "0" : FormatUtil
								.onFormatPrice(mMyOrderList.getPrice_Detail()
										.getPackage_fee()), "1", "");

				addPayDetail_More(getString(R.string.child_fee),
						mMyOrderList.getPrice_Detail() == null ? "0" : FormatUtil
								.onFormatPrice(mMyOrderList.getPrice_Detail()
										.getChild_fee()), "1", "");

				addPayDetail_More(
						getString(R.string.over_distance),
						mMyOrderList.getPrice_Detail() == null ? "0" : FormatUtil
								.onFormatPrice(mMyOrderList.getPrice_Detail()
										.getOver_distance()), "1", "");
				// The schedule fee label depends on the build's version type; bbx and tianshang
				// each use their own string.
				int schedule_fee_id = 0;
				switch (VersionUtils.getVersionType(context)) {
				case bbx:
					schedule_fee_id = R.string.schedule_fee;
					break;
				case tianshang:
					schedule_fee_id = R.string.schedule_fee2;
					break;
				default:
					break;
				}

				addPayDetail_More(getString(schedule_fee_id),
						mMyOrderList.getPrice_Detail() == null ? "0" : FormatUtil
								.onFormatPrice(mMyOrderList.getPrice_Detail()
										.getSchedule_fee()), "2", "");

				// The list ends with the coupon row and the chosen option's discount row, then
				// goes to the drawer. If anything in this block throws, setPayDetailList is not
				// called and the drawer keeps its previous list.
				addCouponPayDetail(true);

				addPayDetail_More(list.get(pay_id).get(PayAdapter.TEXT)
						+ getString(R.string.reduce), String.valueOf(discount),
						"0", "");

				dragLayout.setPayDetailList(list_paydetail_more);

			} catch (Exception e) {
			}

			break;
		default:
			super.onClick(v);
			break;
		}
	}

	public void showStatus() {
		// Applies per-state visibility; STATUS_NULL and unknown values change nothing. The two
		// post-payment states show the paid gateway and may show the coupon button, while
		// STATUS_PAY shows the payment options and hides rating input.
		switch (getYMStatus()) {
		case STATUS_EVA:

			tv_need_pay.setText(R.string.has_pay);
			layout_payway.setVisibility(View.GONE);
			layout_hint_paytype.setVisibility(View.VISIBLE);
			tv_hint_paytype.setText(pay_gate);
			setBtnCouponVisibility(true);

			listview_pay.setVisibility(View.GONE);
			layout_cost_detail.setVisibility(View.VISIBLE);
			layout_cost.setVisibility(View.VISIBLE);

			layout_evaluate.setVisibility(View.VISIBLE);
			et_message.setVisibility(View.GONE);
			layout_anonymous.setVisibility(View.VISIBLE);
			text_offline_payment.setVisibility(View.GONE);
			break;
		case STATUS_EVAING:
			tv_need_pay.setText(R.string.has_pay);
			layout_payway.setVisibility(View.GONE);
			layout_hint_paytype.setVisibility(View.GONE);
			setBtnCouponVisibility(false);

			layout_evaluate.setVisibility(View.VISIBLE);
			listview_pay.setVisibility(View.GONE);
			layout_cost_detail.setVisibility(View.GONE);
			layout_cost.setVisibility(View.GONE);
			et_message.setVisibility(View.VISIBLE);

			layout_anonymous.setVisibility(View.VISIBLE);
			text_offline_payment.setVisibility(View.GONE);

			// Rating uses whole-star steps, and input is enabled 200 ms later through a new
			// Handler.
			rb_rating_b.setStepSize((float) 1);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rb_rating_b.setIsIndicator(false);
				}
			}, 200);

			break;
		case STATUS_FINISH:
			tv_need_pay.setText(R.string.has_pay);
			layout_payway.setVisibility(View.GONE);
			layout_hint_paytype.setVisibility(View.VISIBLE);
			tv_hint_paytype.setText(pay_gate);
			setBtnCouponVisibility(true);

			layout_evaluate.setVisibility(View.VISIBLE);
			listview_pay.setVisibility(View.GONE);
			layout_cost_detail.setVisibility(View.VISIBLE);
			layout_cost.setVisibility(View.VISIBLE);
			et_message.setVisibility(View.GONE);
			layout_anonymous.setVisibility(View.VISIBLE);

			et_message2.setVisibility(View.VISIBLE);
			layout_anonymous.setVisibility(View.VISIBLE);
			// Copies the typed text to the read-only message view, then locks the bar at 0.1 steps
			// to show the stored star score.
			et_message2.setText(et_message.getText().toString());

			rb_rating_b.setIsIndicator(true);

			isTouch = false;

			rb_rating_b.setStepSize((float) 0.1);
			rb_rating_b.setRating(FormatUtil.onFormatStar(mMyOrderList
					.getStar()));
			text_offline_payment.setVisibility(View.GONE);
			break;
		case STATUS_PAY:
			tv_need_pay.setText(R.string.need_pay);

			layout_payway.setVisibility(View.VISIBLE);
			layout_hint_paytype.setVisibility(View.GONE);
			setBtnCouponVisibility(false);

			listview_pay.setVisibility(View.VISIBLE);
			layout_cost.setVisibility(View.VISIBLE);
			layout_evaluate.setVisibility(View.GONE);
			layout_cost.setVisibility(View.VISIBLE);
			et_message.setVisibility(View.GONE);
			et_message2.setVisibility(View.GONE);
			layout_anonymous.setVisibility(View.GONE);
			rb_rating_b.setIsIndicator(false);
			// The rating is reset to 0, so an order back in STATUS_PAY starts unrated.
			rb_rating_b.setRating(0);
			text_offline_payment.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 设置订单状态
	public void setYMStatus(int ym_Status) {
		// Central state change: sets ym_status and the title, records evaluation status "1" or "2"
		// on the order and sets the confirm text. It then redraws through showStatus, saves the
		// order to MyOrderDB and calls onAixinActivity. mMyOrderList must already be loaded;
		// STATUS_PAY leaves valuate_status untouched and puts the current tv_pay amount into the
		// button text.
		this.ym_status = ym_Status;
		onSetTitle(getYMStatus());

		switch (getYMStatus()) {
		case STATUS_EVA:
			mMyOrderList.setValuate_status("1");

			tv_confirm.setText(R.string.agin_xiadan);
			ib_sj.setVisibility(View.GONE);
			break;
		case STATUS_EVAING:
			mMyOrderList.setValuate_status("1");
			tv_confirm.setText(R.string.submit_evaluation);
			ib_sj.setVisibility(View.GONE);
			break;
		case STATUS_FINISH:
			mMyOrderList.setValuate_status("2");
			tv_confirm.setText(R.string.agin_xiadan);
			ib_sj.setVisibility(View.GONE);
			break;
		case STATUS_PAY:

			tv_confirm.setText(String.format(getString(R.string.confirm_pay),
					tv_pay.getText().toString()));

			ib_sj.setVisibility(View.VISIBLE);

			break;
		}

		showStatus();

		// 录入状态到数据库
		db_myorder.onUpdate(mMyOrderList);

		onAixinActivity();
	}

	public int getYMStatus() {
		return ym_status;
	}

	/**
	 * Fetches one order's details off the main thread; onSuccess performs the whole page update
	 * from the result.
	 */
	private class OrderDetailTask extends BaseAsyncTask {

		private OrderDetailBuild mOrderDetail;
		private boolean isLoading;

		public OrderDetailTask(Activity context, OrderDetailBuild mOrderDetail,
				boolean isLoading) {
			super(context, isLoading);

			this.isLoading = isLoading;

			this.mOrderDetail = mOrderDetail;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mOrderDetail).getJson();
			return new OrderDetailNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object object) {

			// Set on any success callback, including one whose result is null.
			isSuccess = true;
			if (object != null) {
				OrderDetails mOrderDetails = (OrderDetails) object;
				if (mOrderDetails != null) {
					mMyOrderList = mOrderDetails.getDetails();

					// 首次加载处理优惠券
					if (isLoading && FirstLoad) {
						mSharePopView.getShareDetai(
								"2",
								DateFormat.onDate_Long(mMyOrderList
										.getOrder_time()));

						FirstLoad = false;

						setView();
					}

					// 支付成功
					if (tv_confirm.getText().toString()
							.equals(getString(R.string.btn_confirmation))
							&& mMyOrderList.getOrder_status() == 100) {

						onPaySuccuss();

					} else {
						PriceDetail price_detail = mMyOrderList
								.getPrice_Detail();
						if (price_detail != null) {
							// fare comes from the price detail when present, else from the order
							// price; order type 3 uses the metered fee instead.
							fare = Double.parseDouble(FormatUtil
									.onFormatPrice(price_detail.getPrice()));
						} else {
							fare = Double.parseDouble(FormatUtil
									.onFormatPrice(mMyOrderList.getPrice()));
						}

						if (price_detail != null
								&& mMyOrderList.getOrder_type() == 3) {
							fare = Double.parseDouble(FormatUtil
									.onFormatPrice(price_detail.getMetered_fee()));
						}

						int coupon_type = 0;
						// A missing or non-numeric discount type leaves coupon_type at 0, which
						// matches neither estimate case below.
						try {
							coupon_type = Integer.parseInt(mMyOrderList
									.getDiscount().getType());
						} catch (Exception e) {
						}

						// An actual price other than -1 means the server has priced the trip: pay
						// starts as actual price minus the option discount. In STATUS_PAY,
						// online-only savings are also taken off unless the offline option is
						// chosen. Example: actual 30, discount 0 and coupon 5 with an online
						// paymode paid by Weixin give 25.
						if (price_detail != null
								&& price_detail.getActual_price() != -1) {

							coupon = price_detail.getDiscountAmt();

							mMyOrderList.setPrice_Detail(price_detail);
							pay = Double.parseDouble(FormatUtil
									.onFormatPrice(price_detail
											.getActual_price()))
									- discount;
							mMyOrderList.setActual_price(price_detail
									.getActual_price());

							try {
								String paymode = "";

								if (mMyOrderList.getDiscount() != null
										&& mMyOrderList.getDiscount()
												.getMetadata() != null) {
									paymode = new JSONObject(mMyOrderList
											.getDiscount().getMetadata())
											.getString("paymode");
								}
								if (getYMStatus() == OrderEvaluationActivity2.STATUS_PAY) {

									int sale_type = 0;
									double sale_amount = 0;

									try {
										sale_type = mMyOrderList
												.getPrice_Detail().getSaleType();
										sale_amount = mMyOrderList
												.getPrice_Detail()
												.getSaleAmount();
									} catch (Exception e) {
									}

									if ((CouponUtils.isMarkOnline(paymode)
											|| sale_type == 2)
											&& !list.get(pay_id).get(PayAdapter.TYPE)
													.equals(PayAdapter.TYPE_LINE)) {

										if (sale_type == 2) {
											pay = pay
													- Double.parseDouble(FormatUtil
															.onFormatPrice(sale_amount));
										} else {
											pay = pay - coupon;
										}

									}

								}
							} catch (JSONException e) {
							}

							total_fare = Double.parseDouble(FormatUtil
									.onFormatPrice(price_detail.getTotal()));

							// The gateway is resolved only once the order reaches status 100. It
							// sets the label shown in the paid states and isLine, which controls
							// coupon marks in the fee rows and whether the coupon dialog may
							// appear. setYMStatus then redraws and saves with the new label.
							if (price_detail.getPay_gate() != null
									&& mMyOrderList.getOrder_status() == 100) {
								if (price_detail.getPay_gate().equals(
										PriceDetail.ALIPAY)) {

									pay_gate = getString(R.string.pay_way_alipay);
									isLine = PriceDetail.INT_ONLINE;

								} else if (price_detail.getPay_gate().equals(
										PriceDetail.WEIXIN)
										|| price_detail.getPay_gate().equals(
												PriceDetail.WEIXIN_JSAPI)
										|| price_detail.getPay_gate().equals(
												PriceDetail.WEIXIN_NATIVE)) {
									pay_gate = getString(R.string.pay_way_weixin);
									isLine = PriceDetail.INT_ONLINE;
								} else if (price_detail.getPay_gate().equals(
										PriceDetail.LINE)) {
									isLine = PriceDetail.INT_LINE;
									pay_gate = getString(R.string.pay_way_line);
								}

								tv_hint_paytype.setText(pay_gate);
								setYMStatus(getYMStatus());

								// Set by onPaySuccuss and consumed here, so the coupon dialog is
								// offered once per confirmed payment.
								if (isPaySuccuss) {
									isPaySuccuss = false;
									onShowCoupon(isLine);

								}
							}
						} else {

							// Without a server price the amount is estimated locally: coupon types
							// 1 and 2 convert the coupon sum through CouponUtils, and pay = fare -
							// discount - coupon. Example: fare 50, discount 0 and coupon 8 give
							// 42.
							if (mMyOrderList.getDiscount() != null) {
								coupon = mMyOrderList.getDiscount().getSum();
								switch (coupon_type) {
								case 1:
									coupon = CouponUtils.getZhekouSum(
											mMyOrderList.getPrice(), coupon);
									break;
								case 2:
									coupon = CouponUtils.getTiyanSum(
											mMyOrderList.getPrice(), coupon);
									break;
								}
							}
							total_fare = fare;
							pay = total_fare - discount - coupon;
						}

						// Negative results are clamped, so 5 - 8 becomes 0.
						if (pay < 0) {
							pay = 0;
						}
						// 估算价格
						tv_pay.setText(FormatUtil.onFormatDecimal(pay));

						if (getYMStatus() == OrderEvaluationActivity2.STATUS_PAY) {
							tv_confirm
									.setText(String.format(
											getString(R.string.confirm_pay), tv_pay
													.getText().toString()));
						}

						rb_rating_s.setRating(FormatUtil
								.onFormatStar((float) mOrderDetails
										.getDetails().getDriver_star()));
						tv_rating
								.setText(String
										.valueOf(FormatUtil
												.onFormatStar((float) mOrderDetails
														.getDetails()
														.getDriver_star())));

						if (mMyOrderList.getCar_NO() != null) {
							tv_car_no.setText(mMyOrderList.getCar_NO());
						}

						if (mMyOrderList.getSuggest() != null) {
							et_message2.setText(mMyOrderList.getSuggest());
						}

						if (mMyOrderList.getValuate_status() != null
								&& Integer.parseInt(mMyOrderList
										.getValuate_status()) == 2) {
							rb_rating_b.setRating(FormatUtil
									.onFormatStar(mMyOrderList.getStar()));
						}

						// 录入状态到数据库
						db_myorder.onUpdate(mMyOrderList);

						// The summary list is rebuilt from scratch on each load: the total fare
						// first, then the coupon row.
						list_paydetail.clear();

						addPayDetail(getString(R.string.total_fare),
								String.valueOf(total_fare), "1", "", true);

						addCouponPayDetail(false);

						mPayDetailsAdapter.notifyDataSetChanged();
						ListViewHeight
								.setListViewHeightBasedOnChildren(listview_paydetail);
					}
				}
			} else {
				if (isLoading) {
				}
				ToastUtil.showToast(context, R.string.no_network);
			}

		}

		@Override
		public void onFailed(int status, String msg) {
			if (isLoading) {
			}
			ToastUtil.showToast(context, R.string.no_network);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels whichever detail and evaluation requests are still running before the activity
		// goes away.
		jmsg_data = null;
		if (mOrderEvaluateTask != null
				&& mOrderEvaluateTask.getStatus() != AsyncTask.Status.FINISHED) {
			mOrderEvaluateTask.cancel(true);
		}
		if (mOrderDetailTask != null
				&& mOrderDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
			mOrderDetailTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// 如果结束界面
		ArrayList<String> lits_order_id2 = new ArrayList<String>();
		if (lits_order_id.size() > 0) {
			lits_order_id2.add(lits_order_id.get(0));

			if (id >= 0) {
				for (int i = 0; i <= id; i++) {
					lits_order_id2.add(lits_order_id.get(i + 1));
				}
			}

		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putStringArrayList("lits_order_id", lits_order_id2);

		intent.putExtras(bundle);

		setResult(resultCode, intent);

		super.finish();
	}

	private OrderEvaluateTask mOrderEvaluateTask;

	/**
	 * Submits the rating and message. On success the page moves to STATUS_FINISH with the local
	 * star score, and one second later it refetches the order with a loading dialog so server
	 * values replace the local ones.
	 */
	public class OrderEvaluateTask extends BaseAsyncTask {

		private OrderEvaluate mOrderEvaluate;

		public OrderEvaluateTask(Activity context, OrderEvaluate mOrderEvaluate) {
			super(context);
			this.mOrderEvaluate = mOrderEvaluate;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mOrderEvaluate).getJson();
			return new OrderEvaluateNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object object) {

			ToastUtil.showToast(context, R.string.submit_success);

			et_message2.setText(et_message.getText().toString());
			// Stored on the same scale as the submitted score: 4 stars becomes 80.
			mMyOrderList.setStar(rb_rating_b.getRating() * 20);
			setYMStatus(STATUS_FINISH);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getOrderDetail(order_id, true);

				}
			}, 1000);

		}

		@Override
		public void onFailed(int status, String msg) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.no_network));
		}

	}

	@Override
	public void onNotify(int msg_type, JSONObject jb, Msgs.Data msgs_data) {

		// Pushes are handled only after initView. iscontinue decides whether the base class also
		// gets the message. Type 6 never reaches it, and 7 and 82 always do. 83, 84 and 86 reach
		// it only when their payload names an order that is neither stacked as a card nor the
		// current one.
		if (isonNotify) {
			boolean iscontinue = true;
			String order_id = null;
			switch (msg_type) {
			case 6:// 订单消息
				iscontinue = false;

				try {
					// The data field holds JSON text inside the jmsg object, so it is parsed a
					// second time. Any JSON error leaves order_id null, and no card is added.
					JSONObject json_jmsg = jb.getJSONObject(GMsg.msg_jmsg);
					JSONObject json_data = new JSONObject(
							json_jmsg.getString(GMsg.msg_data));
					order_id = json_data.getString(GMsg.msg_order_id);
				} catch (JSONException e) {
				}
				if (order_id != null) {

					addCardView(order_id);

				}

				break;
			case 7:// 支付成功

				// A payment push for a stacked card marks that card paid; for the current order it
				// runs onPaySuccuss, and any other order gets neither.
				jmsg_data = "";
				if (msgs_data != null) {
					int childView_id = -1;
					order_id = msgs_data.getOrder_id();
					if (contentView.getChildCount() > 0) {

						for (int i = 0; i < contentView.getChildCount(); i++) {
							String childView_order_id = contentView.getChild(i)
									.getOrderId();
							if (order_id.equals(childView_order_id)) {
								childView_id = i;
								break;
							}
						}

						if (childView_id != -1) {
							contentView.setPaySuccuss(childView_id);
						} else {
							if (order_id.equals(this.order_id)) {
								onPaySuccuss();
							}
						}
					} else {
						if (order_id.equals(this.order_id)) {
							onPaySuccuss();
						}
					}

				}

				break;
			case 82:

				// Refreshes the matching card or the current order, then closes the cost drawer if
				// it is open so it does not keep showing the old fees.
				ToastUtil.showToast(context, R.string.toast_change);
				jmsg_data = "";
				if (msgs_data != null) {
					int childView_id = -1;
					order_id = msgs_data.getOrder_id();
					if (contentView.getChildCount() > 0) {

						for (int i = 0; i < contentView.getChildCount(); i++) {
							String childView_order_id = contentView.getChild(i)
									.getOrderId();
							if (order_id.equals(childView_order_id)) {
								childView_id = i;
								break;
							}
						}

						if (childView_id != -1) {
							contentView.setOrderDetail(childView_id, order_id);
						} else {
							if (order_id.equals(this.order_id)) {
								getOrderDetail(order_id, true);
							}
						}
					} else {
						if (order_id.equals(this.order_id)) {
							getOrderDetail(order_id, true);
						}
					}

					if (tv_title.getText().toString().trim()
							.equals(getString(R.string.cost_detail))) {
						dragLayout.close();
					}
				}
				break;

			// Types 83 and 84 fall through and share this handling with 86.
			case 83:

			case 84:

			case 86:
				iscontinue = false;

				jmsg_data = "";
				if (msgs_data != null) {

					int childView_id = -1;

					order_id = msgs_data.getOrder_id();
					if (contentView.getChildCount() > 0) {
						for (int i = 0; i < contentView.getChildCount(); i++) {
							String childView_order_id = contentView.getChild(i)
									.getOrderId();
							if (order_id.equals(childView_order_id)) {
								childView_id = i;
								break;
							}
						}

						if (childView_id != -1) {
							contentView.setOrderDetail(childView_id, order_id);
							// This break leaves the switch, so iscontinue stays false and the base
							// class skips the message.
							break;
						} else {

							if (order_id.equals(this.order_id)) {
								getOrderDetail(order_id, true);
							} else {
								iscontinue = true;
							}
						}
					} else {
						if (order_id.equals(this.order_id)) {
							getOrderDetail(order_id, true);
						} else {
							iscontinue = true;
						}
					}

				}

				break;
			default:
				break;
			}

			if (iscontinue)
				super.onNotify(msg_type, jb, msgs_data);
		}
	}

	@Override
	public void onDragViewStatus(boolean isOpen) {
		// Opening the drawer sets the cost_detail title that back handling checks. Closing
		// restores the title from the top card's status, or from this page's own; onSetTitle also
		// writes that status into ym_status.
		if (isOpen) {
			setOnCloseSwipeLayout(true);

			setTitle(getString(R.string.cost_detail));
		} else {

			if (contentView.getChildCount() == 0) {
				setOnCloseSwipeLayout(false);
				onSetTitle(getYMStatus());
			} else {
				int mstatus = contentView.getChild(
						contentView.getChildCount() - 1).getYMStatus();
				onSetTitle(mstatus);
			}

			onAixinActivity();
		}
	}

	public void addPayDetail(String name, String money, String type,
			String mark, boolean discount) {
		try {
			String str_mark = "";
			// Adds a row to the summary list. The coupon mark is looked up only when the order is
			// not offline-paid, and it is blanked when empty or when the offline option is
			// selected. With the discount flag set, base_discount 150 adds "1.5倍" and 85 adds
			// onFormatDecimal2(8.5) followed by "折". Any exception, such as a missing price
			// detail, skips the row.
			if (isLine != PriceDetail.INT_LINE) {
				str_mark = CouponUtils.getMark(context, mark, false);
			}

			if (str_mark == null || str_mark.equals("")
					|| list.get(pay_id).get(PayAdapter.TYPE)
							.equals(PayAdapter.TYPE_LINE)) {
				str_mark = "";
			}

			String str_discount = "";

			double base_discount = Double.parseDouble(mMyOrderList
					.getPrice_Detail().getBaseDiscount());
			if (base_discount > 100 && discount) {
				str_discount = base_discount / 100 + "倍";
			} else if (base_discount < 100 && discount) {
				str_discount = FormatUtil.onFormatDecimal2(base_discount / 10)
						+ "折";
			}

			addPayDetail(name, money, type, str_mark, str_discount);
		} catch (Exception e) {
		}
	}

	private void addPayDetail(String name, String money, String type,
			String mark, String base_discount) {
		// Stores one summary row under the five keys shared by every entry of list_paydetail.
		Map<String, String> map = new HashMap<String, String>();
		map.put("paydetail_name", name);
		map.put("paydetail_money", money);
		map.put("paydetail_type", type);
		map.put("paydetail_mark", mark);
		map.put("paydetail_discount", base_discount);
		list_paydetail.add(map);
	}

	public void addPayDetail_More(String name, String money, String type,
			String mark) {
		// Adds a row to the drawer's fee list. paydetail_mark is stored only when the mark is
		// non-empty and the offline option is not selected, and no discount key is stored.
		try {
			String str_mark = "";
			if (isLine != PriceDetail.INT_LINE) {
				str_mark = CouponUtils.getMark(context, mark, false);
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("paydetail_name", name);
			map.put("paydetail_money", money);
			map.put("paydetail_type", type);
			if (str_mark != null && !str_mark.equals("")
					&& !list.get(pay_id).get(PayAdapter.TYPE)
							.equals(PayAdapter.TYPE_LINE)) {
				map.put("paydetail_mark", str_mark);
			}
			list_paydetail_more.add(map);
		} catch (Exception e) {
		}
	}

	public void addCouponPayDetail(boolean isMore) {

		// Sale types 1 and 2 relabel the coupon row and replace coupon with the price detail's
		// sale amount. Type 0 keeps the end-coupon label and the current coupon value, and other
		// types leave the label empty. isMore chooses between the drawer list and the summary
		// list.
		int sale_type = 0;
		try {
			sale_type = mMyOrderList.getPrice_Detail().getSaleType();
		} catch (Exception e) {
		}

		String str_coupon = "";

		switch (sale_type) {
		case 0:
			str_coupon = getString(R.string.end_coupon);
			break;
		case 1:
			str_coupon = "下单立减优惠";
			try {
				coupon = Double.parseDouble(FormatUtil
						.onFormatPrice(mMyOrderList.getPrice_Detail()
								.getSaleAmount()));
			} catch (Exception e) {
			}
			break;
		case 2:
			str_coupon = "线上支付立减优惠";
			try {
				coupon = Double.parseDouble(FormatUtil
						.onFormatPrice(mMyOrderList.getPrice_Detail()
								.getSaleAmount()));
			} catch (Exception e) {
			}
			break;

		default:

			break;

		}

		if (mMyOrderList.getDiscount() != null
				&& mMyOrderList.getDiscount().getMetadata() != null) {
			try {

				JSONObject json = new JSONObject(mMyOrderList.getDiscount()
						.getMetadata());

				String paymode = "";

				// paymode is read only in STATUS_PAY, so after payment an online mark alone no
				// longer hides the row for the offline option.
				if (getYMStatus() == OrderEvaluationActivity2.STATUS_PAY) {
					paymode = json.getString("paymode");
				}

				// 线上优惠在线下支付时不显示
				if ((sale_type == 2 || CouponUtils.isMarkOnline(paymode))
						&& list.get(pay_id).get(PayAdapter.TYPE)
								.equals(PayAdapter.TYPE_LINE)) {
				} else {
					if (isMore) {
						addPayDetail_More(str_coupon,
								FormatUtil.onFormatDecimal(coupon), "0",
								paymode);
					} else {
						addPayDetail(str_coupon,
								FormatUtil.onFormatDecimal(coupon), "0",
								paymode, false);
					}

				}

			} catch (JSONException e) {
			}
		} else {

			if (sale_type == 2 && list.get(pay_id).get(PayAdapter.TYPE)
					.equals(PayAdapter.TYPE_LINE)) {
			} else {
				if (isMore) {
					addPayDetail_More(str_coupon,
							FormatUtil.onFormatDecimal(coupon), "0", "");
				} else {
					addPayDetail(str_coupon,
							FormatUtil.onFormatDecimal(coupon), "0", "", false);
				}
			}
		}
	}

	public void setBtnCouponVisibility(boolean IsVisibility) {
		// The share-coupon button shows only when requested, the share switch is open and
		// isCouponSwitch2 allows it for the current isLine.
		if (IsVisibility && coupon_switch == ShareDetail.STATUS_OPEN
				&& isCouponSwitch2(coupon_switch2, isLine)) {
			btn_coupon.setVisibility(View.VISIBLE);
		} else {
			btn_coupon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mSharePopView.getController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onShareDetaiFinish(ShareDetail mShareDetail) {
		// Keeps the share settings for later checks, and shows the coupon button at once if the
		// page is already in a paid state.
		if (mShareDetail != null) {
			coupon_switch = mShareDetail.getState();
			coupon_switch2 = mShareDetail.getTimenode();
			coupon_count = mShareDetail.getTotalcount();
			coupon_sum = mShareDetail.getSum();

			if (coupon_switch == ShareDetail.STATUS_OPEN
					&& isCouponSwitch2(coupon_switch2, isLine)
					&& (getYMStatus() == STATUS_EVA || getYMStatus() == STATUS_FINISH)) {
				setBtnCouponVisibility(true);
			}
		}
	}

	public boolean isCouponSwitch2(int CouponSwitch2, int isLine) {
		// Timenode 1 allows every payment kind, and 2 allows only online ones. Example: (2,
		// INT_LINE) is false and (1, INT_LINE) is true.
		return (CouponSwitch2 == 1)
				|| ((CouponSwitch2 == 2) && (isLine == PriceDetail.INT_ONLINE));
	}

	// 微信支付
	@Override
	public void onWeiXinPayFinish(boolean isSuccess) {
		// Shared finish path for every payment method; it starts by refetching the order. On
		// success in STATUS_PAY, a stored push payload is replayed as a type 7 message. Without
		// one, the button is set to btn_confirmation, which OrderDetailTask and the confirm click
		// treat as waiting for the server to confirm.
		getOrderDetail(order_id, false);
		if (isSuccess) {
			Msgs.Data msgs_data = null;

			if (jmsg_data != null && !jmsg_data.equals("")) {
				msgs_data = (Msgs.Data) new JsonBuild().getData(Msgs.Data.class,
						jmsg_data.toString());
			}

			if (getYMStatus() == OrderEvaluationActivity2.STATUS_PAY) {
				if (msgs_data != null) {
					onNotify(7, null, msgs_data);
				} else {
					tv_confirm.setText(R.string.btn_confirmation);
				}
			}
		}

	}

	// 支付宝支付
	@Override
	public void onAliPayFinish(boolean isSuccess) {
		onWeiXinPayFinish(isSuccess);
	}

	// 线下支付
	@Override
	public void onLinePayFinish(boolean isSuccess) {
		onWeiXinPayFinish(isSuccess);
	}

	/**
	 * Set by onPaySuccuss and consumed by OrderDetailTask, so the coupon dialog appears once per
	 * payment.
	 */
	private boolean isPaySuccuss = false;

	public void onPaySuccuss() {

		// Flags the payment for the coupon prompt. Unless the page already shows STATUS_EVA, after
		// 300 ms it moves to STATUS_EVA, stores status 100 in MyOrderDB, removes the order from
		// MyOrderingDB and refetches with a loading dialog. That fetch resolves the gateway and
		// then offers the coupon dialog.
		isPaySuccuss = true;
		if (getYMStatus() != STATUS_EVA) {

			// 延时回复状态
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					setYMStatus(STATUS_EVA);

					mMyOrderList.setOrder_status(100);
					db_myorder.onUpdate(mMyOrderList);
					db_myordering.onDelete(context, order_id);

					getOrderDetail(order_id, true);
				}
			}, 300);
		}
	}

	public void onShowCoupon(int isLine) {
		// After one second, shows the coupon dialog titled with the share sum; its right button
		// closes it and opens the share popup for this order.
		if (coupon_switch == ShareDetail.STATUS_OPEN
				&& isCouponSwitch2(coupon_switch2, isLine)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (null != coupondialog && !coupondialog.isShowing()) {
						coupondialog.show();
					}
					coupondialog.setTitle(coupon_sum);

					coupondialog
							.setOnClickRightListener(new com.dranevo.taxi.client.widget.Dailog.MyCouponDailog.onClickRightListener() {

								@Override
								public void onClickRight() {
									coupondialog.dismiss();

									mSharePopView.onShow(btn_coupon, "2",
											order_id,
											DateFormat
													.onDate_Long(mMyOrderList
															.getOrder_time()));
								}
							});
				}
			}, 1000);
		}
	}

	// 检查是否勾选爱心付费订单， 修改投诉按钮
	public void onAixinActivity() {
		// Origin 99 with the re-order text on the button hides the confirm bar, the complaint
		// action and the gateway hint. In every other case the confirm bar is shown, and the
		// complaint action is hidden only for origin 99.
		if (mMyOrderList.getOrder_origin() == 99
				&& tv_confirm.getText().toString()
						.equals(getString(R.string.agin_xiadan))) {
			layout_confirm.setVisibility(View.GONE);
			tv_right.setVisibility(View.GONE);
			layout_hint_paytype.setVisibility(View.GONE);
		} else {
			layout_confirm.setVisibility(View.VISIBLE);
			if (mMyOrderList.getOrder_origin() != 99) {
				tv_right.setVisibility(View.VISIBLE);
			} else {
				tv_right.setVisibility(View.GONE);
			}
		}
	}
}
