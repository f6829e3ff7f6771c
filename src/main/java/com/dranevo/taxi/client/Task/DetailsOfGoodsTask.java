/*
 * Loads the weight options and then the volume options, one after the other, and saves each raw
 * JSON response in shared preferences under weight_json and volume_json. Building the object shows
 * its own loading dialog and starts the weight request. A weight success starts the volume
 * request, and the volume result closes the dialog and calls the static finish listener. Either
 * failure clears the static instance so that the next getInstance tries again. The listener is
 * called on success and on failure alike, so the call alone does not tell which happened.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;
import android.os.AsyncTask;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.WeightOrVolumnBuild;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.VolumnNet;
import com.dranevo.api.sdk.net.passeger.conn.WeightNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.example.loadview.LoadingDialog;

public class DetailsOfGoodsTask {
	private MyApplication mApplication;
	private Activity context;
	private WeightTask mWeightTask;
	private VolumnTask mVolumnTask;
	public static DetailsOfGoodsTask instance;

	public interface OnFinishListener {
		public void onFinish();
	}

	/**
	 * Static: the listener set most recently receives every onFinish, including those of requests
	 * started earlier.
	 */
	static OnFinishListener mOnFinishListener = null;

	public static void setOnFinishListener(OnFinishListener l) {
		mOnFinishListener = l;
	}

	private LoadingDialog dialog;

	/**
	 * Only the first call, or the first after a failed request, builds the instance and starts the
	 * requests. Later calls start nothing; they fire onFinish at once and return the instance,
	 * which keeps the first Activity.
	 */
	public static DetailsOfGoodsTask getInstance(Activity context,
			MyApplication mApplication) {
		if (instance == null) {
			instance = new DetailsOfGoodsTask(context, mApplication);
			return instance;
		} else {
			if (mOnFinishListener != null)
				mOnFinishListener.onFinish();
			return instance;
		}
	}

	/**
	 * Public, so calling it directly starts the requests without setting instance.
	 */
	public DetailsOfGoodsTask(Activity context, MyApplication mApplication) {
		this.context = context;
		this.mApplication = mApplication;
		dialog = new LoadingDialog(context);
		getWeight();

	}

	public void getWeight() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		WeightOrVolumnBuild mWeightOrVolumnBuild = new WeightOrVolumnBuild(
				context);
		mWeightOrVolumnBuild.uid = mApplication.getUid();
		mWeightOrVolumnBuild.access_token = mApplication.getToken();
		mWeightTask = new WeightTask(context,
				mWeightOrVolumnBuild);
		mWeightTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void getVolumn() {
		WeightOrVolumnBuild mWeightOrVolumnBuild = new WeightOrVolumnBuild(
				context);
		mWeightOrVolumnBuild.uid = mApplication.getUid();
		mWeightOrVolumnBuild.access_token = mApplication.getToken();
		mVolumnTask = new VolumnTask(context,
				mWeightOrVolumnBuild);
		mVolumnTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	private class WeightTask extends BaseAsyncTask {
		private WeightOrVolumnBuild mWeightOrVolumnBuild;

		public WeightTask(Activity context,
				WeightOrVolumnBuild mWeightOrVolumnBuild) {
			// Passing false keeps BaseAsyncTask's own dialog hidden, so only this class's dialog
			// is shown; setIsReturnString(true) makes data the raw response string.
			super(context, false);
			setIsReturnString(true);
			this.mWeightOrVolumnBuild = mWeightOrVolumnBuild;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mWeightOrVolumnBuild)
					.getJson();
			WeightNet mWeightNet = new WeightNet(context, json);

			return mWeightNet;

		}

		@Override
		public void onSuccess(int code, Object data) {
			if (data != null) {
				SharedPreUtil.putStringValue(context,
						SharedPreEncryptUtil.weight_json, (String) data);
				
			} 
			// Runs even when data is null, so the volume request follows any successful weight
			// response.
			getVolumn();
		}

		@Override
		public void onFailed(int code, String msg) {
			// Cleared so that a later getInstance builds a new instance and repeats both requests;
			// failures include code -10000 when there is no connection.
			instance = null;
			ToastUtil.showToast(context,
					context.getResources().getString(R.string.no_network));
			if (dialog != null) {
				dialog.onDismiss();
			}
			if (mOnFinishListener != null) {
				mOnFinishListener.onFinish();
			}
		}
	}

	private class VolumnTask extends BaseAsyncTask {
		private WeightOrVolumnBuild mWeightOrVolumnBuild;

		public VolumnTask(Activity context,
				WeightOrVolumnBuild mWeightOrVolumnBuild) {
			super(context, false);
			setIsReturnString(true);
			this.mWeightOrVolumnBuild = mWeightOrVolumnBuild;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mWeightOrVolumnBuild)
					.getJson();
			VolumnNet mVolumnNet = new VolumnNet(context, json);
			return mVolumnNet;

		}

		@Override
		public void onSuccess(int code, Object data) {

			if (data != null) {
				SharedPreUtil.putStringValue(context,
						SharedPreEncryptUtil.volume_json, (String) data);
			}
			// The dialog is closed only after the second request, so one dialog covers both.
			if (dialog != null) {
				dialog.onDismiss();
			} 
			if(mOnFinishListener != null)
				mOnFinishListener.onFinish();
		}

		@Override
		public void onFailed(int code, String msg) {
			// Weight data saved earlier stays in preferences; the retry fetches both again.
			instance = null;
			ToastUtil.showToast(context,
					context.getResources().getString(R.string.no_network));
			if (dialog != null) {
				dialog.onDismiss();
			}
			if(mOnFinishListener != null)
				mOnFinishListener.onFinish();
		}
	}
}
