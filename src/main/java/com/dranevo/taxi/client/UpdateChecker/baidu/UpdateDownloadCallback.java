/*
 * Reports the progress of an update download that the Baidu SDK drives through its callback
 * methods. In forced mode, the constructor shows a MyUpdateDailog and updates its progress bar.
 * Otherwise it posts a notification that is refreshed as each percentage arrives. Each notify and
 * cancel uses R.drawable.ic_launcher as the notification id, so they all act on the same entry. On
 * completion the SDK installer is started with the downloaded apk path; start, failure and stop
 * each show a toast.
 */
package com.dranevo.taxi.client.UpdateChecker.baidu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.taxi.client.Activity.login.TransparentActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.UpdateChecker.ui.MyProgressBar;
import com.dranevo.taxi.client.UpdateChecker.ui.MyUpdateDailog;

/** 下载应用信息回调信息 */
public class UpdateDownloadCallback implements CPUpdateDownloadCallback{
	private Context context; 
	/**
	 * Non-null only in forced mode, and only if the dialog returns a progress bar. onPercent uses
	 * this null check to choose between the dialog and the notification.
	 */
	private MyProgressBar progressBar=null;
	private Notification notify; 
	private NotificationManager mNotifyMgr;
	/**
	 * Also checked in onPercent and onStop, so forced downloads never touch the notification.
	 */
	private boolean Forced;
	public UpdateDownloadCallback(Context context,boolean Forced) {
		super();
		this.context = context;
		this.Forced=Forced;
		mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		if(Forced){
			MyUpdateDailog updatedialog=new MyUpdateDailog(context);
			updatedialog.show();
			progressBar=updatedialog.getProgressBar(); 
		}else{
			showNofity();
		}
		
	}

	@Override
	public void onDownloadComplete(String apkPath) { 
		ToastUtil.showToast(context, R.string.downloa_complete);
		BDAutoUpdateSDK.cpUpdateInstall(context, apkPath);
	}

	@Override
	public void onStart() { 
		ToastUtil.showToast(context, R.string.downloa_start);
	}

	@Override
	public void onPercent(int percent, long rcvLen, long fileSize) { 
		if(progressBar!=null){
			progressBar.setProgress(percent); 
			// At exactly 100 the dialog's bar is hidden; the dialog itself stays open.
			if(percent==100){
				progressBar.setVisibility(View.GONE);
			} 
		}else{
			// If Forced is set but the dialog supplied no progress bar, progress is not shown
			// anywhere.
			if(!Forced){
				updateDownloadNotify(percent);
			}
		}
	}
	

	@Override
	public void onFail(Throwable error, String content) { 
		ToastUtil.showToast(context, R.string.downloa_fail);
	}

	@Override
	public void onStop() { 
		// A stopped optional download removes its progress notification before the stop toast is
		// shown.
		if(!Forced){
			downloadCompleteNotify();
		}
		ToastUtil.showToast(context, R.string.downloa_stop);
	} 
	/** 下载提示框 */
	private void showNofity() { 
		notify=getNotify(R.string.upgrade);
		RemoteViews view = new RemoteViews(context.getPackageName(),R.layout.notify_upgrade);
		view.setTextViewText(R.id.textprogress,context.getString(R.string.download_ready));
		view.setTextViewText(R.id.download_complete, "");
		view.setProgressBar(R.id.progressBar1, 100, 0, false); 
		notify.contentView=view;
		Intent intent=new Intent();
		intent.setClass(context,TransparentActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets the activity be started from the notification, outside any
		// existing task. Tapping opens TransparentActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent ci = PendingIntent.getActivity(context, 0,
				intent,PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once the user taps it.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		notify.contentIntent = ci;
		mNotifyMgr.notify(R.drawable.ic_launcher, notify);
	}
	public Notification getNotify(int id) {
		Notification mNotification = new Notification(R.drawable.ic_launcher, context.getString(id),System.currentTimeMillis());
		return mNotification;
	} 
	/** 更新下载提示框 */
	private void updateDownloadNotify(int progress) { 
		RemoteViews view;
		// If no notification has been shown yet, a fresh one is built with an empty layout. Later
		// calls reuse its RemoteViews, so only the changed fields are set.
		if (notify == null) {
			notify = new Notification(R.drawable.ic_launcher, context.getString(R.string.upgrade), System.currentTimeMillis());
			view = new RemoteViews(context.getPackageName(), R.layout.notify_upgrade);
			notify.contentView=view;
		} else {
			view=notify.contentView;
		}  
		view.setTextViewText(R.id.download_complete, "");
		int downloadProgress=progress;
		// Only the text is capped: a report of 105 displays "(99%)", while the bar still receives
		// 105 against a maximum of 100.
		if(downloadProgress>100){
			downloadProgress=99;
		}
		view.setTextViewText(R.id.textprogress, context.getString(R.string.app_name)+"("+downloadProgress+"%)");
		view.setProgressBar(R.id.progressBar1, 100, progress, false); 
		mNotifyMgr.notify(R.drawable.ic_launcher, notify);
	}
	/** 完成下载提示框 */
	private void downloadCompleteNotify(){
		// Cancels by the same id used to post, which removes the progress notification.
		mNotifyMgr.cancel(R.drawable.ic_launcher); 
	}
	
 
}
