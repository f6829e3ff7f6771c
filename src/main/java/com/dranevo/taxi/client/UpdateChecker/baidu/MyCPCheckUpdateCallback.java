/*
 * Handles the result of a Baidu update check and drives the dialogs that follow.
 * onCheckUpdateCallback chooses among three paths: an AppUpdateInfo to download, an
 * already-downloaded AppUpdateInfoForInstall with an install path, or no update. If the change log
 * contains the forced_update string, a single-button dialog is shown; otherwise a cancel/confirm
 * dialog. Forced downloads use an UpdateDownloadCallback with Forced true, and optional ones use
 * false. The optional OnBaiduUpdateListener is called whenever the user is let through. The
 * loading dialog passed in is shown at construction and dismissed once the callback has run.
 */
package com.dranevo.taxi.client.UpdateChecker.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.UpdateChecker.ui.MyUpdateLoad.UpdateType;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.example.loadview.LoadingDialog;

public class MyCPCheckUpdateCallback implements CPCheckUpdateCallback{
	private Context context ;
	private LoadingDialog loaddialog;
	private UpdateType noupdatetype;
	public MyCPCheckUpdateCallback(Context context,LoadingDialog loaddialog,UpdateType noupdatetype) {
		this.context=context;
		this.loaddialog=loaddialog;
		this.noupdatetype=noupdatetype;
		// The loading dialog is shown only if it is not already up, so passing in a visible dialog
		// does not show it twice.
		if(loaddialog!=null&&!loaddialog.isShowing()){
			loaddialog.show();
		} 
	} 
	/**
	 * It must be set before the SDK calls back. If it is still null, every branch skips the
	 * notification and the caller is never told to continue.
	 */
	public OnBaiduUpdateListener mOnBaiduUpdateListener=null;
	public void setOnBaiduUpdateListener(OnBaiduUpdateListener l){
		this.mOnBaiduUpdateListener=l;
	}
	public static interface OnBaiduUpdateListener{
		public void onBaiduUpdate();
	}
	@Override
	public void onCheckUpdateCallback(final AppUpdateInfo info, final AppUpdateInfoForInstall infoForInstall) {
		// A non-null info takes priority even when infoForInstall is also present. A null change
		// log counts as a non-forced update with empty text.
		if (info != null) {
			String change=info.getAppChangeLog();
			if(change!=null){
				if(change.contains(context.getString(R.string.forced_update))){
					onShowForcedUpdate(change,info);
				}else{
					onShowNoForcedUpdate(change,info);
				} 
			}else{
				onShowNoForcedUpdate("",info);
			} 
			
		} else if (null != infoForInstall&&!TextUtils.isEmpty(infoForInstall.getInstallPath())) {
			String change=infoForInstall.getAppChangeLog(); 
			if(change!=null){
				if(change.contains(context.getString(R.string.forced_update))){
					onShowForcedUpdate(change,infoForInstall);
				}else{
					onShowNoForcedUpdate(change,infoForInstall);
				}  
			}else{
				onShowNoForcedUpdate("",infoForInstall);
			}  
		} else {//当做最新版本处理
			// With TYPE_QIDONG the listener runs at once, and with TYPE_SET it runs only after the
			// user confirms the latest-version dialog. Any other UpdateType shows nothing and
			// never calls the listener.
			if(noupdatetype==UpdateType.TYPE_QIDONG){
				if(mOnBaiduUpdateListener!=null){ 
					mOnBaiduUpdateListener.onBaiduUpdate();
				}
			}else if(noupdatetype==UpdateType.TYPE_SET){
				final MyAlertDailog dialog=new MyAlertDailog(context);
				dialog.setTitle(context.getString(R.string.mydailog_update_latest));
				dialog.setContent2("");
				dialog.setSingle(context.getString(R.string.mydailog_confirm));
				dialog.show();
				dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
					@Override
					public void onClickSingle() {
						dialog.dismiss();
						if(mOnBaiduUpdateListener!=null){ 
							mOnBaiduUpdateListener.onBaiduUpdate();
						}
					}
				});	
			}
		} 
		// The dismissal runs after every branch, but each update dialog is still waiting for a
		// click at this point.
		if (null != loaddialog) {
			loaddialog.dismiss();
		}
	}
	/** 强制更新 */
	public void onShowForcedUpdate(String content,final AppUpdateInfo info) {
		final MyAlertDailog dialog=new MyAlertDailog(context);
		dialog.setTitle(context.getResources().getString(R.string.mydailog_update_content));
		content=content.equals("")?"":content;
		dialog.setContent2(content);
		dialog.setSingle(context.getResources().getString(R.string.mydailog_confirm_update));
		dialog.show();
		// The forced dialog has only the confirm button and never calls mOnBaiduUpdateListener.
		// The caller is not released, and the download runs with a blocking progress dialog.
		dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener(){ 
			@Override
			public void onClickSingle() { 
				dialog.dismiss();
				BDAutoUpdateSDK.cpUpdateDownload(context, info, new UpdateDownloadCallback(context,true));
			}
		});	
	}
	/** 强制更新 */
	public void onShowForcedUpdate(String content,final AppUpdateInfoForInstall infoForInstall) {
		final MyAlertDailog dialog=new MyAlertDailog(context);
		dialog.setTitle(context.getResources().getString(R.string.mydailog_update_content));
		content=content.equals("")?"":content;
		dialog.setContent2(content);
		dialog.setSingle(context.getResources().getString(R.string.mydailog_confirm_update));
		dialog.show();
		dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener(){ 
			@Override
			public void onClickSingle() { 
				dialog.dismiss();
				// Installs the package already on disk at the SDK-provided path, with no further
				// download.
				BDAutoUpdateSDK.cpUpdateInstall(context, infoForInstall.getInstallPath());
			}
		});	
	}
	/** 非强制更新 */
	public void onShowNoForcedUpdate(String content,final AppUpdateInfo info) {
		final MyAlertDailog dialog=new MyAlertDailog(context);
		dialog.setTitle(context.getResources().getString(R.string.mydailog_update_content));
		content=content.equals("")?"":content;
		dialog.setContent2(content);
		dialog.setLeftButtonText(context.getResources().getString(R.string.mydailog_cancel_update));
		dialog.setRightButtonText(context.getResources().getString(R.string.mydailog_confirm_update));
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		// Declining still calls the listener, so the caller continues exactly as it would with no
		// update.
		dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() { 
			@Override
			public void onClickLeft() { 
				dialog.dismiss();
				if(mOnBaiduUpdateListener!=null){ 
					mOnBaiduUpdateListener.onBaiduUpdate();
				}
			}
		});
		dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener(){ 
			@Override
			public void onClickRight() { 
				dialog.dismiss();
				// Starts the download in notification mode (Forced false), then lets the caller
				// continue at once without waiting for the download.
				BDAutoUpdateSDK.cpUpdateDownload(context, info, new UpdateDownloadCallback(context,false));
				if(mOnBaiduUpdateListener!=null){ 
					mOnBaiduUpdateListener.onBaiduUpdate();
				}
			}
		});	
	}
	
	/** 非强制更新 */
	public void onShowNoForcedUpdate(String content,final AppUpdateInfoForInstall infoForInstall) {
		final MyAlertDailog dialog=new MyAlertDailog(context);
		dialog.setTitle(context.getResources().getString(R.string.mydailog_update_content));
		content=content.equals("")?"":content;
		dialog.setContent2(content);
		dialog.setLeftButtonText(context.getResources().getString(R.string.mydailog_cancel_update));
		dialog.setRightButtonText(context.getResources().getString(R.string.mydailog_confirm_update));
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() { 
			@Override
			public void onClickLeft() { 
				dialog.dismiss();
				if(mOnBaiduUpdateListener!=null){ 
					mOnBaiduUpdateListener.onBaiduUpdate();
				}
			}
		});
		dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener(){ 
			@Override
			public void onClickRight() { 
				dialog.dismiss();
				// The install is requested first, and the listener is called straight after in the
				// same click handler.
				BDAutoUpdateSDK.cpUpdateInstall(context, infoForInstall.getInstallPath());
				if(mOnBaiduUpdateListener!=null){ 
					mOnBaiduUpdateListener.onBaiduUpdate();
				}
			}
		});	
	}
}
