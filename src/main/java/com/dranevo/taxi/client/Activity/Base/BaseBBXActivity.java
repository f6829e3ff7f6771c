/*
 * Base for second-level pages, built around a fixed call order. onCreate stores the context,
 * application and loading dialog, injects views and wires the optional title bar, then calls
 * initView and initData, so subclasses can use all of these there. While resumed the page is
 * registered with Publisher for push messages and, when isRefreshOrder is set, asks the order
 * tasks to refresh; onPause and onDestroy undo the registration. dispatchTouchEvent turns a
 * rightward swipe from the left edge into onfinish, and onNotify maps push types to toasts,
 * dialogs and order refreshes.
 */
package com.dranevo.taxi.client.Activity.Base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderTask;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.widget.Dailog.MessageDialog;
import com.example.loadview.LoadingDialog;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 二级页面基类：标题栏（返回、标题、右侧按钮）、加载框、右滑返回、推送消息和订单刷新。
 * 子类先 setContentView 再调用 super.onCreate。
 */
public abstract class BaseBBXActivity extends Activity implements View.OnClickListener, ObserverListener,
		DialogInterface.OnDismissListener, MyOrderingTask.OnOrderingFinishListener, MyOrderTask.OnOrderFinishListener {
	/** 进行中订单页 / 所有订单页的请求码 */
	public static int requestCode = 1;
	public static int requestCode2 = 2;
	public int resultCode = 0;
	public Activity context;
	public MyApplication mApplication;
	public LoadingDialog loaddialog;
	/** 是否可以右滑返回（在 super.onCreate 之前设置） */
	public boolean IsSwipeBack = true;
	/** onResume 时是否从服务器刷新订单 */
	public boolean isRefreshOrder = true;
	/** 订单写库是否完成 */
	public boolean isWriteFinish = true, isWriteIngFinish = true;
	public ImageView iv_left;
	public TextView tv_title, tv_right;
	/**
	 * Any message, whatever its what value, sets both write flags back to true.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 数据库写入完成
			isWriteFinish = true;
			isWriteIngFinish = true;
		}
	};
	private boolean isCloseSwipe = false;
	/**
	 * downX is -1 when no swipe is being tracked; downY holds the start height of a tracked one.
	 */
	private float downX = -1, downY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mApplication = MyApplication.getInstance();
		loaddialog = new LoadingDialog(this, true);
		loaddialog.setOnDismissListener(this);
		// inject and the findViewById calls need the layout that subclasses set before calling
		// super.onCreate.
		ButterKnife.inject(this);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// The title bar views are optional; layouts without them leave the fields null.
		if (iv_left != null)
			iv_left.setOnClickListener(this);
		if (tv_title != null)
			tv_title.setOnClickListener(this);
		if (tv_right != null)
			tv_right.setOnClickListener(this);
		initView();
		initData();
	}

	protected abstract void initView();

	protected abstract void initData();

	/** 销毁时释放子类资源 */
	protected void desotryItems() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering only between onResume and onPause limits push handling to the page in front.
		Publisher.getInstance().addOb(this);
		if (isRefreshOrder) {
			onRefreshOrder();
		}
	}

	@Override
	protected void onPause() {
		Publisher.getInstance().removeOb(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		desotryItems();
		// Besides Publisher, the order-task listeners set by onRefreshOrder are removed, so the
		// tasks stop calling back into a destroyed page.
		Publisher.getInstance().removeOb(this);
		MyOrderingTask.removeOnOrderingFinishListener(this);
		MyOrderTask.removeOnOrderFinishListener(this);
		// A dialog still showing when its activity is destroyed leaks its window, hence the
		// dismiss.
		if (loaddialog != null && loaddialog.isShowing())
			loaddialog.dismiss();
		super.onDestroy();
	}

	/** 从服务器刷新进行中和所有订单（已登录时） */
	public void onRefreshOrder() {
		// Nothing is refreshed when logged out; the listeners are set before the two getInstance
		// calls.
		if (mApplication != null && mApplication.isLogin()) {
			MyOrderingTask.setOnOrderingFinishListener(this);
			MyOrderTask.setOnOrderFinishListener(this);
			MyOrderingTask.getInstance(this);
			MyOrderTask.getInstance(this, MyOrderActivity.num_all2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			onfinish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tv_title != null)
			tv_title.setText(title);
	}

	public void setTitle(String title) {
		// The cast picks the CharSequence overload; without it this call would resolve to itself
		// and recurse.
		setTitle((CharSequence) title);
	}

	/**
	 * @param isShowRight 是否显示右侧按钮
	 * @param rightIcon 右侧图标，-1 为无
	 */
	public void setTitle(boolean isShowRight, String title, int rightIcon, String rightText) {
		setTitle(title);
		if (tv_right != null) {
			tv_right.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
			tv_right.setText(rightText);
			// rightIcon -1 becomes 0, which leaves the left drawable empty.
			tv_right.setCompoundDrawablesWithIntrinsicBounds(rightIcon == -1 ? 0 : rightIcon, 0, 0, 0);
		}
	}

	/** 关闭页面（右滑出） */
	public void onfinish() {
		finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
	}

	/** true：禁止右滑返回 */
	public void setOnCloseSwipeLayout(boolean isClose) {
		isCloseSwipe = isClose;
		onScrollOrigin();
	}

	/** 放弃当前的右滑手势 */
	public void onScrollOrigin() {
		downX = -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the down and up points are compared; move events are not tracked.
		if (IsSwipeBack && !isCloseSwipe) {
			int width = getWindow().getDecorView().getWidth();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 只从左边缘开始
				downX = ev.getX() < width / 10f ? ev.getX() : -1;
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (downX >= 0) {
					float dx = ev.getX() - downX, dy = Math.abs(ev.getY() - downY);
					downX = -1;
					// Example with a 1080-pixel-wide window: the touch went down left of x = 108
					// and must lift more than 360 pixels to the right and farther sideways than
					// vertically; width > 0 skips the check before layout.
					if (width > 0 && dx > width / 3f && dx > dy) {
						onfinish();
						// Returning true consumes the up event, so the views below never receive
						// it.
						return true;
					}
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 通用推送处理 */
	@Override
	public void onNotify(int type, JSONObject jb, Msgs.Data msgs_data) {
		// Types 1, 2/20, 3/21/24, 5, 6, 82 and 83/84/86 show a message and refresh orders; 7, 30
		// and 10000 only refresh; 4, 8, 25, 40, 70 and 9999 only show a dialog; any other type is
		// ignored.
		switch (type) {
		case 1:// 派单
			ToastUtil.showToast(context, R.string.msg_paidan);
			onRefreshOrder();
			break;
		case 2:// 取消订单
		case 20:
			MessageDialog.onKfCancelDialog(context, msgs_data);
			onRefreshOrder();
			break;
		case 3:// 改派
		case 21:
		case 24:
			MessageDialog.onGaipaiDialog(context, msgs_data);
			onRefreshOrder();
			break;
		case 4:
			MessageDialog.onReloginDialog(context);
			break;
		case 5:// 上车
			ToastUtil.showToast(context, R.string.msg_oncar);
			onRefreshOrder();
			break;
		case 6:// 下车
			MessageDialog.onOffCarDialog(context, msgs_data);
			onRefreshOrder();
			break;
		case 7:
		case 30:
		case 10000:
			onRefreshOrder();
			break;
		case 8:// 无车
			MessageDialog.onBusyDialog(context, msgs_data);
			break;
		case 25:// 日租呼叫等待
			MessageDialog.onSnTimeDialog(context, msgs_data);
			break;
		case 40:// 优惠券
			MessageDialog.onEnterCouponDialog(context, jb);
			break;
		case 70:// 日租抢单
			// Type 70 opens the dialog only when the push carries a non-empty order id.
			if (msgs_data != null && msgs_data.getOrder_id() != null && !msgs_data.getOrder_id().equals("")) {
				MessageDialog.onSnQiangDanDialog(context, msgs_data.getOrder_id(), false, null);
			}
			break;
		case 82:// 订单改了
			ToastUtil.showToast(context, R.string.toast_change);
			onRefreshOrder();
			break;
		case 83:
		case 84:
		case 86:
			MessageDialog.onChangeDialog(context, type, msgs_data);
			onRefreshOrder();
			break;
		case 9999:
			MessageDialog.onAADialog(context, msgs_data);
			break;
		default:
			break;
		}
	}

	/**
	 * The remaining listener callbacks do nothing here; subclasses override the ones they need.
	 */
	@Override
	public void onNotify(int type, Object object) {
	}

	@Override
	public void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
	}

	@Override
	public void onOrderingFinish(ArrayList<MyOrderList> list) {
	}

	@Override
	public void onOrderFinish(ArrayList<MyOrderList> list) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
