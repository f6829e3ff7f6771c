/*
 * Asks the app's own version service whether a newer build exists, using one shared instance per
 * process. setOnUpdateListener both stores the listener and starts the request, sending the
 * platform, the channel and the installed version name. VersionTask reports to whatever listener
 * is stored when the reply arrives. Replacing or removing the listener before then therefore
 * redirects or silences the result. An update counts only when the reply carries a non-empty URL
 * and a version string different from the installed one.
 */
package com.dranevo.taxi.client.UpdateChecker;

import android.content.Context;
import android.os.AsyncTask;

import com.dranevo.androidapi.util.SystemUtil;
import com.dranevo.api.sdk.model.passanger.Return.Version;
import com.dranevo.api.sdk.net.config.conn.VersionNet;
import com.dranevo.taxi.client.Task.BaseAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向自己的服务器查询新版本（按平台和渠道）。登记监听即开始检查；
 * 有新版本回调 onUpdateSuccess，已是最新回调 onUpdateFailed(-1, null)，其他为网络错误。
 */
public class UpdateCheck {
	private static UpdateCheck mUpdateCheck;
	private Context context;
	private OnUpdateListener mOnUpdateListener;

	public interface OnUpdateListener {
		void onUpdateSuccess(Version version);

		void onUpdateFailed(int errortype, String msg);
	}

	private UpdateCheck(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; the context is
	 * replaced on every call, so the latest caller's context is used for the next request.
	 */
	public static synchronized UpdateCheck getInstance(Context context) {
		if (mUpdateCheck == null) {
			mUpdateCheck = new UpdateCheck(context);
		}
		mUpdateCheck.context = context;
		return mUpdateCheck;
	}

	public void setOnUpdateListener(OnUpdateListener l, int platform, String channel) {
		mOnUpdateListener = l;
		JSONObject json = new JSONObject();
		// A JSONException is swallowed, so any key that failed to be put is simply missing from
		// the request body.
		try {
			json.put("platform", platform);
			json.put("channel", channel);
			json.put("version", SystemUtil.getAppVersionName(context));
		} catch (JSONException e) {
		}
		new VersionTask(context, json.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void removeOnUpdateListener() {
		mOnUpdateListener = null;
	}

	private class VersionTask extends BaseAsyncTask {
		private String json;

		public VersionTask(Context context, String json) {
			super(context, false);
			this.json = json;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return new VersionNet(context, json);
		}

		@Override
		public void onSuccess(int code, Object data) {
			// With no listener stored, the reply is dropped; nothing records it for a later
			// listener.
			if (mOnUpdateListener == null)
				return;
			Version version = data instanceof Version ? (Version) data : null;
			String current = SystemUtil.getAppVersionName(context);
			// Any difference in the version string counts, not an ordering. For example, a server
			// "2.1" against an installed "2.0" calls onUpdateSuccess. A null reply, an empty URL
			// or an equal version all call onUpdateFailed(-1, null).
			if (version != null && version.getURL() != null && !version.getURL().equals("")
					&& version.getVersion() != null && !version.getVersion().equals(current)) {
				mOnUpdateListener.onUpdateSuccess(version);
			} else {
				mOnUpdateListener.onUpdateFailed(-1, null);
			}
		}

		@Override
		public void onFailed(int code, String msg) {
			// Network failures pass BaseAsyncTask's code and message through unchanged, which is
			// how callers tell them apart from the (-1, null) "already latest" case.
			if (mOnUpdateListener != null)
				mOnUpdateListener.onUpdateFailed(code, msg);
		}
	}
}
