/*
 * Shows a finished order so the passenger can rate its driver, and swaps in further finished
 * orders as notifications announce them. initView reads the order named by the order_id_finish
 * extra from the local order database, fills the labels and wires up the rating bar and the
 * button. status and isTouch track whether that order is unrated, being rated or already rated.
 * Submitting runs OrderEvaluateTask; on success it marks the order rated in the database and
 * refetches it through OrderDetailTask. A type 7 notification calls addCardView, which pushes the
 * current order into the card stack and loads the new one, and finish returns every order id shown
 * to the caller.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.gclient.GMsg;
import com.dranevo.api.sdk.model.passanger.OrderDetailBuild;
import com.dranevo.api.sdk.model.passanger.OrderEvaluate;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.OrderDetailNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderEvaluateNet;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.emoji.MyConvertToMsg;
import com.dranevo.taxi.client.widget.MaxByteLengthEditText;
import com.dranevo.taxi.client.widget.SlidingCard.DiscoverContainerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluationActivity extends BaseBBXActivity {
	@InjectView(R.id.hint_line)
	View hint_line;
	@InjectView(R.id.layout_money)
	LinearLayout layout_money;
	@InjectView(R.id.rb_rating_s)
	RatingBar rb_rating_s;
	@InjectView(R.id.tv_drivername)
	TextView tv_drivername;
	@InjectView(R.id.tv_money)
	TextView tv_money;
	@InjectView(R.id.myscrollview)
	ScrollView myscrollview;
	@InjectView(R.id.tv_coupon)
	TextView tv_coupon;
	@InjectView(R.id.tv_car_no)
	TextView tv_car_no;
	@InjectView(R.id.order_type)
	TextView tv_order_type;
	@InjectView(R.id.rb_rating_b)
	RatingBar rb_rating_b;
	@InjectView(R.id.hint)
	TextView hint;
	@InjectView(R.id.btn_confirm)
	Button btn_confirm;
	@InjectView(R.id.layout_message)
	LinearLayout layout_message;
	@InjectView(R.id.tv_start)
	TextView tv_start;
	@InjectView(R.id.tv_rating)
	TextView tv_rating;
	@InjectView(R.id.et_message)
	MaxByteLengthEditText et_message;
	@InjectView(R.id.layout_coupon)
	LinearLayout layout_coupon;

	@InjectView(R.id.tv_time)
	TextView tv_time;
	@InjectView(R.id.et_message2)
	TextView et_message2;
	@InjectView(R.id.tv_end)
	TextView tv_end;
	@InjectView(R.id.tv_count)
	TextView tv_count;
	@InjectView(R.id.contentview)
	DiscoverContainerView contentView;
	private OrderDetailTask mOrderDetailTask;
	private MyOrderList mMyOrderList;
	private MyOrderDB db_myorder;
	private String order_id;
	private OrderEvaluateTask mOrderEvaluateTask;
	public String coupon;
	private int viewId;
	/**
	 * Orders moved aside by addCardView, in the order they arrived; contentView builds its card
	 * stack from this queue.
	 */
	ConcurrentLinkedQueue<MyOrderList> dataList = new ConcurrentLinkedQueue<MyOrderList>();
	/**
	 * Holds the opening order's id first, then one id for each addCardView call; finish turns this
	 * into the activity's result.
	 */
	private List<String> lits_order_id = new ArrayList<String>();
	private int order_type;
	public int status = 0;// 状态0为默认状态1评价中状态2为已评价
	/**
	 * Stays false until initView has run, so onNotify ignores every message until the views have
	 * been filled.
	 */
	private boolean isonNotify = false;
	/**
	 * Cleared once the order is rated; after that the rating bar's touch listener consumes every
	 * touch.
	 */
	private boolean isTouch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orderevaluation);
		super.onCreate(savedInstanceState);

	}

	Handler mHandler = new Handler();

	@Override
	protected void initView() {
		setTitle(getString(R.string.order_detail));
		// Consumes the Enter key so the comment field does not act on it; all other editor actions
		// are passed on.
		et_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		et_message.setMaxByteLength(60);
		et_message.setOnClickListener(this);
		// Once the comment field gains focus, the page is scrolled to its bottom 800 ms later;
		// onClick does the same for taps on a field that already has focus.
		et_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							myscrollview.fullScroll(ScrollView.FOCUS_DOWN);
						}
					}, 800);
				}

			}
		});
		isonNotify = true;
		db_myorder = new MyOrderDB(this);
		Intent intent = getIntent();
		final String order_id = intent.getExtras().getString("order_id_finish");
		this.order_id = order_id;
		// The labels below are filled from this local database copy, not from the server response.
		mMyOrderList = db_myorder.onReadDB(context, order_id);

		// A valuate status of 2 means the order is already rated. The screen then opens read-only,
		// showing the stored driver star, with the button on the agin_xiadan label, so a click
		// takes the else branch of its listener.
		if (Integer.parseInt(mMyOrderList.getValuate_status()) == 2) {
			status = 2;
			layout_message.setVisibility(View.VISIBLE);
			et_message.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
			hint_line.setVisibility(View.GONE);
			et_message2.setVisibility(View.VISIBLE);
			et_message2.setText(et_message.getText().toString());
			btn_confirm.setText(R.string.agin_xiadan);
			rb_rating_b.setIsIndicator(true);
			isTouch = false;
			rb_rating_b.setRating(FormatUtil.onFormatStar((float) mMyOrderList.getDriver_star()));
		}

		if (order_id == null || order_id.equals("")) {
			finish();
		}
		// 联网获取服务器最新数据
		getOrderDetail(order_id, true);
		lits_order_id.add(order_id);
		tv_drivername.setText(mMyOrderList.getDriver_name());
		tv_car_no.setText(mMyOrderList.getCar_NO());
		tv_time.setText(DateFormat.onDateRemove_ss(mMyOrderList.getAppoint_time()));
		order_type = mMyOrderList.getOrder_type();
		// order_type picks the type label, the count format and viewId. For example, type 0 gives
		// viewId 1, type 1 gives 2, type 2 gives 3, and type 3 gives 0 with the count and the fare
		// row hidden. Any other value leaves viewId at 0 and the labels unchanged.
		switch (order_type) {
		case 0:
			tv_order_type.setText(R.string.pc);
			tv_count.setText(String.format(getString(R.string.num), mMyOrderList.getLocations().getCount()));
			viewId = 1;
			break;
		case 1:
			tv_order_type.setText(R.string.bc);
			tv_count.setText(String.format(getString(R.string.num_car), mMyOrderList.getLocations().getCount()));
			viewId = 2;
			break;
		case 2:
			tv_order_type.setText(R.string.kj);
			viewId = 3;
			tv_count.setText(String.format(getString(R.string.num_jian), mMyOrderList.getLocations().getCount()));
			break;
		case 3:
			tv_order_type.setText(R.string.sn);
			viewId = 0;
			tv_count.setVisibility(View.GONE);
			layout_money.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		tv_start.setText(mMyOrderList.getLocations().getStart().getAddress());
		tv_end.setText(mMyOrderList.getLocations().getEnd().getAddress());
		// rb_rating_s shows the driver's stored star, while rb_rating_b is the bar the passenger
		// sets.
		rb_rating_s.setRating(FormatUtil.onFormatStar((float) mMyOrderList.getDriver_star()));
		tv_rating.setText(FormatUtil.onFormatStar((float) mMyOrderList.getDriver_star()) + "");
		// The cards are shown and the swipe layout switched on only when earlier orders are
		// queued; contentView's onFinish callback switches it off again.
		if (dataList.size() > 0) {
			contentView.setVisibility(View.VISIBLE);
			setOnCloseSwipeLayout(true);
		} else {
			setOnCloseSwipeLayout(false);
		}
		contentView.initCardView(OrderEvaluationActivity.this, dataList);
		contentView.setOnFinish(new DiscoverContainerView.OnFinish() {

			@Override
			public void onFinish() {
				setOnCloseSwipeLayout(false);
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's current label acts as the state. Only the submit_evaluation label,
				// which the first touch on the rating bar sets, sends an evaluation. Any other
				// label stores the order in MainAttribute and reopens MainActivity on page viewId,
				// clearing the activities above it.
				if (btn_confirm.getText().toString().equals(context.getString(R.string.submit_evaluation))) {
					OrderEvaluate mOrderEvaluate = new OrderEvaluate(context);
					mOrderEvaluate.uid = mApplication.getUid();
					mOrderEvaluate.access_token = mApplication.getToken();
					mOrderEvaluate.order_id = OrderEvaluationActivity.this.order_id;
					mOrderEvaluate.driver_id = mMyOrderList.driver_id;
					// The cast applies to the scaled value: 4.5 stars sends 90, 5 sends 100.
					mOrderEvaluate.star = (int) (rb_rating_b.getRating() * 20);
					MyConvertToMsg convertToMsg = new MyConvertToMsg();
					// Emoji in the comment are converted by MyConvertToMsg before sending, and
					// problem is always sent empty.
					mOrderEvaluate.suggest = convertToMsg.parseEmoji(context, et_message.getText().toString());
					mOrderEvaluate.problem = "";
					mOrderEvaluateTask = new OrderEvaluateTask(context, mOrderEvaluate);
					mOrderEvaluateTask.execute();
				} else {
					MainAttribute main = MainAttribute.getInstance();
					main.setAttribute(mMyOrderList);
					Intent intent = new Intent();
					intent.setClass(OrderEvaluationActivity.this, MainActivity.class);
					intent.putExtra("extra_viewpageId", viewId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

			}
		});

		// The bar starts as an indicator, so the first touch cannot change its value; the listener
		// below unlocks it.
		rb_rating_b.setIsIndicator(true);
		rb_rating_b.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first touch on an unrated order enters rating mode (status 1) and makes the
				// bar editable 200 ms later. Returning false passes the event to the bar, which
				// ignores it while it is still an indicator.
				if (isTouch) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						status = 1;
						layout_message.setVisibility(View.GONE);
						et_message.setVisibility(View.VISIBLE);
						btn_confirm.setText(R.string.submit_evaluation);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								rb_rating_b.setIsIndicator(false);
							}
						}, 200);
						return false;
					default:
						break;
					}
					return false;
				}
				// 已评价时拦截触摸
				return true;
			}
		});
	}

	@Override
	protected void initData() {
	}

	/**
	 * 刷新为下一条订单的内容
	 * 
	 * @param order_idec 订单id
	 */
	private void addCardView(String order_idec) {
		this.order_id = order_idec;
		if (contentView.getVisibility() == View.GONE) {
			contentView.setVisibility(View.VISIBLE);
		}
		setOnCloseSwipeLayout(true);
		onScrollOrigin();
		// The outgoing order must be queued before mMyOrderList is replaced; otherwise it would
		// drop out of the card stack.
		if (mMyOrderList != null) {
			dataList.add(mMyOrderList);
		}
		mMyOrderList = db_myorder.onReadDB(context, order_idec);
		getOrderDetail(order_idec, false);
		lits_order_id.add(order_idec);
		id++;
		tv_drivername.setText(mMyOrderList.getDriver_name());
		tv_car_no.setText(mMyOrderList.getCar_NO());
		tv_time.setText(DateFormat.onDateRemove_ss(mMyOrderList.getAppoint_time()));
		order_type = mMyOrderList.getOrder_type();
		// Shown again because a previous type-3 order may have hidden them.
		layout_money.setVisibility(View.VISIBLE);
		tv_count.setVisibility(View.VISIBLE);
		switch (order_type) {
		case 0:
			tv_order_type.setText(R.string.pc);
			tv_count.setText(String.format(getString(R.string.num), mMyOrderList.getLocations().getCount()));
			viewId = 1;
			break;
		case 1:
			tv_order_type.setText(R.string.bc);
			tv_count.setText(String.format(getString(R.string.num_car), mMyOrderList.getLocations().getCount()));
			viewId = 2;
			break;
		case 2:
			tv_order_type.setText(R.string.kj);
			tv_count.setText(String.format(getString(R.string.num_jian), mMyOrderList.getLocations().getCount()));
			viewId = 3;
			break;
		case 3:
			tv_order_type.setText(R.string.sn);
			viewId = 0;
			tv_count.setVisibility(View.GONE);
			layout_money.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		tv_start.setText(mMyOrderList.getLocations().getStart().getAddress());
		tv_end.setText(mMyOrderList.getLocations().getEnd().getAddress());
		// Fare and coupon are reset to a ? placeholder so the previous order's amounts are not
		// left showing.
		tv_money.setText(String.format(getString(R.string.price), "?"));
		tv_coupon.setText(String.format(getString(R.string.price), "?"));
		rb_rating_s.setRating(FormatUtil.onFormatStar((float) mMyOrderList.getDriver_star()));
		tv_rating.setText(FormatUtil.onFormatStar((float) mMyOrderList.getDriver_star()) + "");
		contentView.initCardView(OrderEvaluationActivity.this, dataList);
		// Resets the rating state so the newly loaded order starts unrated.
		onRecovery();
	}

	/**
	 * Returns the evaluation area to the unrated state: status 0, touches allowed, rating 0 and an
	 * editable bar. The button keeps the agin_xiadan label until a touch on the bar switches it to
	 * submit.
	 */
	public void onRecovery() {
		status = 0;
		isTouch = true;
		layout_message.setVisibility(View.VISIBLE);
		et_message.setVisibility(View.GONE);
		et_message2.setVisibility(View.GONE);
		hint.setVisibility(View.VISIBLE);
		hint_line.setVisibility(View.VISIBLE);
		btn_confirm.setText(R.string.agin_xiadan);
		rb_rating_b.setIsIndicator(false);
		rb_rating_b.setRating(0);
	}

	/**
	 * 
	 * 联网获取服务器订单内容
	 */
	public void getOrderDetail(String order_id, boolean isLoading) {
		// Builds a request carrying the app's uid and token and starts OrderDetailTask. Each call
		// overwrites mOrderDetailTask, so onDestroy can cancel only the latest task.
		OrderDetailBuild mOrderDetail = new OrderDetailBuild(context);
		mOrderDetail.uid = mApplication.getUid();
		mOrderDetail.access_token = mApplication.getToken();
		mOrderDetail.order_id = order_id;
		mOrderDetailTask = new OrderDetailTask(context, mOrderDetail, isLoading);
		mOrderDetailTask.execute();
	}

	/**
	 * 
	 * 联网获取服务器订单内容
	 */
	private class OrderDetailTask extends BaseAsyncTask {
		private OrderDetailBuild mOrderDetail;

		public OrderDetailTask(Activity context, OrderDetailBuild mOrderDetail, boolean isLoading) {
			super(context, isLoading);
			this.mOrderDetail = mOrderDetail;
		}

		@Override
		public void onSuccess(Object object) {
			// Only a null result is reported as a network failure; a non-null result leaves the
			// screen unchanged.
			if (object == null) {
				ToastUtil.showToast(context, R.string.no_network);
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			ToastUtil.showToast(context, R.string.no_network);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Serializes the request model to JSON on the worker thread and returns the
			// OrderDetailNet built from it.
			JsonBuild jbHeader = new JsonBuild();
			String json = jbHeader.setModel(mOrderDetail).getJson();
			return new OrderDetailNet(context, json);
		}
	}

	public class OrderEvaluateTask extends BaseAsyncTask {
		private OrderEvaluate mOrderEvaluate;

		public OrderEvaluateTask(Activity context, OrderEvaluate mOrderEvaluate) {
			super(context);
			this.mOrderEvaluate = mOrderEvaluate;
		}

		@Override
		protected Object doInBackground(Object... params) {
			JsonBuild jbHeader = new JsonBuild();
			String json = jbHeader.setModel(mOrderEvaluate).getJson();
			return new OrderEvaluateNet(context, json);
		}

		@Override
		public void onSuccess(Object object) {
			// Puts the screen into the rated state, matching what initView shows for a valuate
			// status of 2. It then records status 2 in the local database and refetches the order
			// with isLoading set.
			ToastUtil.showToast(context, R.string.submit_success);
			status = 2;
			layout_message.setVisibility(View.VISIBLE);
			et_message.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
			hint_line.setVisibility(View.GONE);
			et_message2.setVisibility(View.VISIBLE);
			et_message2.setText(et_message.getText().toString());
			btn_confirm.setText(R.string.agin_xiadan);
			rb_rating_b.setIsIndicator(true);
			isTouch = false;
			// Uses the activity's current order_id, which an addCardView call during the request
			// may already have changed.
			db_myorder.onUpdateValuate(order_id, 2);
			getOrderDetail(order_id, true);
		}

		@Override
		public void onFailed(int status, String msg) {
			ToastUtil.showToast(context, getString(R.string.no_network));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (contentView.getChildCount() == 0) {
				finish();
			} else {
				contentView.onNextView();
			}
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left title button follows the same rule as Back: dismiss a queued card, or finish
		// when none remain.
		case R.id.iv_left:
			if (contentView.getChildCount() == 0) {
				finish();
			} else {
				contentView.onNextView();
			}
			break;
		case R.id.et_message:
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					myscrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 800);
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels whichever of the two tasks is still pending, so their callbacks do not run
		// against a destroyed activity.
		if (mOrderEvaluateTask != null && mOrderEvaluateTask.getStatus() != AsyncTask.Status.FINISHED)
			mOrderEvaluateTask.cancel(true);
		if (mOrderDetailTask != null && mOrderDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
			mOrderDetailTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Element 0 is the opening order, then one id for each addCardView call. For example,
		// after two added orders id is 1, so the loop copies indices 1 and 2 and returns three
		// ids.
		ArrayList<String> lits_order_id2 = new ArrayList<String>();
		lits_order_id2.add(lits_order_id.get(0));
		// addCardView advances id once per added order, so every order id shown here is returned.
		if (id >= 0) {
			for (int i = 0; i <= id; i++) {
				lits_order_id2.add(lits_order_id.get(i + 1));
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("lits_order_id", lits_order_id2);
		intent.putExtras(bundle);
		setResult(resultCode, intent);
		super.finish();
	}

	/**
	 * Starts at -1 and grows by one with each addCardView call; finish uses it as its last loop
	 * index.
	 */
	private int id = -1;

	@Override
	public void onNotify(int type, JSONObject jsonObj, Msgs.Data msgs_data) {
		if (isonNotify) {
			switch (type) {
			// Type 7 carries a new order id inside a JSON string nested in the jmsg object. A
			// parse failure leaves order_idec null, and the message is then skipped.
			case 7:
				String order_idec = null;
				try {
					JSONObject json_jmsg = jsonObj.getJSONObject(GMsg.msg_jmsg);
					JSONObject json_data = new JSONObject(json_jmsg.getString(GMsg.msg_data));
					order_idec = json_data.getString(GMsg.msg_order_id);
				} catch (JSONException e) {
				}
				if (order_idec != null) {
					addCardView(order_idec);
				}
				break;
			default:
				break;
			}
			// super.onNotify is reached only while isonNotify is true, so messages that arrive
			// before initView never reach the base class.
			super.onNotify(type, jsonObj, msgs_data);
		}

	}
}
