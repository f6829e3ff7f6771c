/*
 * Runs the update check and its dialogs for this channel. onStart shows the loading dialog and
 * registers this object with UpdateCheck, which starts the request. When the reply arrives, the
 * loading dialog closes and one of three things happens: an update prompt, a "latest version"
 * dialog or no-network toast on the settings page, or silent continuation elsewhere. onQihooUpdate
 * tells the caller the flow may go on. It is never called for a forced update or for a network
 * failure on the settings page.
 */
package com.dranevo.taxi.client.UpdateChecker.qihoo;

import android.content.Context;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.Return.Version;
import com.dranevo.taxi.client.Activity.login.WelcomeActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.UpdateChecker.UpdateCheck;
import com.dranevo.taxi.client.UpdateChecker.ui.MyUpdateLoad;
import com.dranevo.taxi.client.UpdateChecker.ui.MyUpdateLoad.UpdateType;
import com.dranevo.taxi.client.Util.ChannelName;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.example.loadview.LoadingDialog;

/**
 * 360 渠道的更新检查。360 的更新 SDK 不在本工程里，检查走应用自己的版本服务（UpdateCheck），
 * 对话框与百度渠道（MyCPCheckUpdateCallback）一致：可以继续时回调 onQihooUpdate，强制更新不回调。
 */
public class MyQihooUpdate implements UpdateCheck.OnUpdateListener {
	private Context context;
	private LoadingDialog loaddialog;
	/**
	 * Decides the no-update behaviour: TYPE_SET shows a dialog or toast, and any other value
	 * continues at once. It is also passed to MyUpdateLoad, which shows a progress box only for
	 * TYPE_QIDONG.
	 */
	private UpdateType noupdatetype;
	private OnQihooUpdateListener mOnQihooUpdateListener;

	public interface OnQihooUpdateListener {
		void onQihooUpdate();
	}

	public MyQihooUpdate(Context context, LoadingDialog loaddialog, UpdateType noupdatetype) {
		this.context = context;
		this.loaddialog = loaddialog;
		this.noupdatetype = noupdatetype;
	}

	public void setOnQihooUpdateListener(OnQihooUpdateListener l) {
		mOnQihooUpdateListener = l;
	}

	/**
	 * The loading dialog is only shown if not already showing, so repeated starts do not stack
	 * dialogs; the continuation listener is read only when the reply arrives.
	 */
	public void onStart() {
		if (loaddialog != null && !loaddialog.isShowing())
			loaddialog.show();
		UpdateCheck.getInstance(context).setOnUpdateListener(this, WelcomeActivity.platform,
				ChannelName.getAppMetaData(context));
	}

	private void onContinue() {
		if (mOnQihooUpdateListener != null)
			mOnQihooUpdateListener.onQihooUpdate();
	}

	@Override
	public void onUpdateSuccess(final Version version) {
		dismissLoad();
		// Only force_update == 1 makes the prompt mandatory; any other value gives the two-button
		// prompt.
		final boolean isForce = version.getforce_update() == 1;
		final MyAlertDailog dialog = new MyAlertDailog(context);
		dialog.setTitle(context.getString(R.string.mydailog_update_content));
		dialog.setContent2(version.getDescription() == null ? "" : version.getDescription());
		// Forced update has a single button that starts the download with isForce true and never
		// calls onContinue, so the caller's flow stops here.
		if (isForce) {
			dialog.setSingle(context.getString(R.string.mydailog_confirm_update));
			dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
				@Override
				public void onClickSingle() {
					dialog.dismiss();
					new MyUpdateLoad().downloadApk(context, true, noupdatetype, version.getURL(), version.getVersion());
				}
			});
		} else {
			dialog.setLeftButtonText(context.getString(R.string.mydailog_cancel_update));
			dialog.setRightButtonText(context.getString(R.string.mydailog_confirm_update));
			dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
				@Override
				public void onClickLeft() {
					dialog.dismiss();
					onContinue();
				}
			});
			// The download runs through the system download service, so the flow continues right
			// after enqueuing instead of waiting for it.
			dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
				@Override
				public void onClickRight() {
					dialog.dismiss();
					new MyUpdateLoad().downloadApk(context, false, noupdatetype, version.getURL(), version.getVersion());
					onContinue();
				}
			});
		}
		dialog.show();
	}

	@Override
	public void onUpdateFailed(int errortype, String msg) {
		dismissLoad();
		if (noupdatetype == UpdateType.TYPE_SET) {
			// UpdateCheck reports "already latest" as (-1, null), which lands in this branch. A
			// network failure that carries no message lands here too. Any other failure only shows
			// the no-network toast and does not continue.
			if (errortype == -1 || msg == null) {
				final MyAlertDailog dialog = new MyAlertDailog(context);
				dialog.setTitle(context.getString(R.string.mydailog_update_latest));
				dialog.setContent2("");
				dialog.setSingle(context.getString(R.string.mydailog_confirm));
				dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
					@Override
					public void onClickSingle() {
						dialog.dismiss();
						onContinue();
					}
				});
				dialog.show();
			} else {
				ToastUtil.showToast(context, R.string.no_network);
			}
		} else {
			// Outside the settings page, no update and any error both continue without showing
			// anything.
			onContinue();
		}
	}

	private void dismissLoad() {
		if (loaddialog != null)
			loaddialog.dismiss();
	}
}
