/*
 * Offers a share prompt for a finished order. getShareDetai sends uid, token, type and the order
 * time in seconds to ShareDetailNet on a pool thread. Back on the UI thread, it stores the result
 * and passes it to the finish listener. onShow reads that stored result to word the prompt, so
 * calling it after the callback puts the amount into the text. While the popup is open it dims an
 * optional background view, and its share button sends the text through a system chooser.
 */
package com.dranevo.taxi.client.widget.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.ShareDetail;
import com.dranevo.api.sdk.net.passeger.conn.ShareDetailNet;
import com.dranevo.taxi.client.MyApplication;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;

/**
 * Share-for-coupon popup of a finished order. getShareDetai asks the server whether sharing
 * earns a coupon packet for the order time and reports it; onShow offers the share itself.
 */
public class SharePopView {

	public interface OnShareDetaiFinish {
		void onShareDetaiFinish(ShareDetail mShareDetail);
	}

	private final Activity context;
	private final View pop_background;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private OnShareDetaiFinish mOnShareDetaiFinish;
	/**
	 * Last server answer: null before any reply, after an exception, or when the server reports no
	 * success.
	 */
	private ShareDetail mShareDetail;

	public SharePopView(Activity context, View pop_background) {
		this.context = context;
		this.pop_background = pop_background;
	}

	public UMSocialService getController() {
		return mController;
	}

	public void setOnShareDetaiFinish(OnShareDetaiFinish l) {
		mOnShareDetaiFinish = l;
	}

	/**
	 * @param type share type ("2": order coupon packet)
	 * @param order_time order time, ms
	 */
	public void getShareDetai(final String type, final long order_time) {
		// THREAD_POOL_EXECUTOR runs this in parallel with other AsyncTasks instead of queuing
		// behind them on the serial executor.
		new AsyncTask<Void, Void, ShareDetail>() {
			@Override
			protected ShareDetail doInBackground(Void... params) {
				try {
					MyApplication app = MyApplication.getInstance();
					JSONObject jo = new JSONObject();
					jo.put("uid", app.getUid());
					jo.put("access_token", app.getToken());
					jo.put("type", type);
					// Milliseconds to whole seconds by integer division; for example, 90500 ms is
					// sent as 90.
					jo.put("order_time", order_time / 1000);
					ShareDetailNet net = new ShareDetailNet(context, jo.toString());
					if (net.getSuccess())
						return (ShareDetail) net.getData();
				} catch (Exception e) {
				}
				// Reached on any exception or an unsuccessful reply, so the listener receives
				// null.
				return null;
			}

			@Override
			protected void onPostExecute(ShareDetail result) {
				// Overwrites any earlier detail, even with null, so after a failed request onShow
				// falls back to the text without an amount.
				mShareDetail = result;
				if (mOnShareDetaiFinish != null)
					mOnShareDetaiFinish.onShareDetaiFinish(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Shows the popup; its share button hands the invitation text to the system share sheet.
	 */
	public void onShow(View anchor, String type, String order_id, long order_time) {
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int p = (int) (16 * d);
		root.setPadding(p, p, p, p);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// A null detail or sum yields an empty string, which selects the wording without an
		// amount.
		final String sum = mShareDetail != null && mShareDetail.getSum() != null ? mShareDetail.getSum() : "";
		tv.setText("分享给好友，" + (sum.length() > 0 ? "一起领取" + sum + "元红包" : "一起领红包"));
		root.addView(tv);
		Button share = new Button(context);
		share.setText("分享");
		Button cancel = new Button(context);
		cancel.setText("取消");
		root.addView(share);
		root.addView(cancel);
		final PopupWindow pop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Hides the dimming view however the popup closes: share, cancel, back or an
				// outside touch.
				if (pop_background != null)
					pop_background.setVisibility(View.GONE);
			}
		});
		// Built from the prompt as shown, so the shared text carries the same amount.
		final String text = "我刚完成了一次出行（订单" + order_id + "），" + tv.getText();
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first removes the dim layer before the chooser opens.
				pop.dismiss();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				context.startActivity(Intent.createChooser(intent, "分享"));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		if (pop_background != null) {
			pop_background.setVisibility(View.VISIBLE);
			// Half-transparent black: alpha 0x80 is about 50% opacity.
			pop_background.setBackgroundColor(0x80000000);
		}
		pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
