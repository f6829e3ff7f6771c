/*
 * Downloads a new APK and opens the system installer. downloadApk hands the file to
 * DownloadManager and registers a receiver on the application context for the completion
 * broadcast. The receiver ignores other downloads, unregisters itself and starts the installer.
 * Only a forced update started from the launch page also shows MyUpdateDailog, which showProgress
 * refreshes by polling DownloadManager. The polling runs on the looper of the thread that created
 * this object.
 */
package com.dranevo.taxi.client.UpdateChecker.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.taxi.client.R;

/**
 * 下载新版本安装包并安装。下载交给系统 DownloadManager，进程结束后也会继续；
 * 启动页上的强制更新显示进度框。
 */
public class MyUpdateLoad {
	/** 检查更新的入口：启动页 / 设置页 */
	public enum UpdateType {
		TYPE_QIDONG, TYPE_SET
	}

	private Handler handler = new Handler();

	public void downloadApk(Context ctx, boolean isForce, UpdateType type, String url, String version) {
		// The application context is used so the receiver and the installer launch outlive the
		// calling activity; ctx is used only for the toast and the dialog.
		final Context context = ctx.getApplicationContext();
		// A missing URL shows the failure toast and returns before anything is enqueued or
		// registered.
		if (url == null || url.equals("")) {
			ToastUtil.showToast(ctx, R.string.downloa_fail);
			return;
		}
		final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(context.getString(R.string.app_name));
		request.setDescription(version);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file name comes from the version, so "2.1" is saved as update_2.1.apk in the app's
		// external Downloads folder.
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update_" + version + ".apk");
		final long id = dm.enqueue(request);
		// 下载完成后安装
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// The completion broadcast arrives for every finished download, so only this id is
				// handled. Unregistering on the first match makes the install run once.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id)
					return;
				context.unregisterReceiver(this);
				install(context, dm, id);
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// RECEIVER_EXPORTED exists from API 33. The completion broadcast is sent by the system
		// download service, so the receiver is registered as exported to receive it.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		// In every other case the download proceeds with only the system notification, and
		// installation still starts from the receiver.
		if (isForce && type == UpdateType.TYPE_QIDONG) {
			MyUpdateDailog dialog = new MyUpdateDailog(ctx);
			dialog.show();
			showProgress(dm, id, dialog);
		}
	}

	/** 每 500ms 刷新一次进度，直到完成或失败 */
	private void showProgress(final DownloadManager dm, final long id, final MyUpdateDailog dialog) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
				// The value stays -1 when the cursor is null or has no row, for example after the
				// download was removed; below, this is treated as a failure so polling stops.
				int status = -1;
				long done = 0, total = 0;
				if (c != null) {
					if (c.moveToFirst()) {
						status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
						done = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					}
					c.close();
				}
				// The total size is not positive until the size is known, and the check avoids
				// dividing by it. For example, 3 MB done of 12 MB sets the bar to 25.
				if (total > 0)
					dialog.getProgressBar().setProgress((int) (done * 100 / total));
				// Success and failure only change the dialog text and stop polling; the dialog is
				// not dismissed here.
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					dialog.getProgressBar().setProgress(100);
					dialog.getProgressBar().setVisibility(View.GONE);
					dialog.getTitleView().setText(R.string.downloa_complete);
				} else if (status == DownloadManager.STATUS_FAILED || status == -1) {
					dialog.getTitleView().setText(R.string.downloa_fail);
				} else {
					// Pending, running or paused downloads are checked again 500 ms later.
					handler.postDelayed(this, 500);
				}
			}
		}, 500);
	}

	private static void install(Context context, DownloadManager dm, long id) {
		// No URI means DownloadManager has no completed file for this id.
		Uri uri = dm.getUriForDownloadedFile(id);
		if (uri == null) {
			ToastUtil.showToast(context, R.string.downloa_fail);
			return;
		}
		ToastUtil.showToast(context, R.string.downloa_complete);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed because the application context is not an activity. The read grant
		// lets the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
