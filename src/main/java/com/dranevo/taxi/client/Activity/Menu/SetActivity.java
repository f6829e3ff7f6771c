/*
 * Runs a settings screen where onClick turns each button press into an exit confirmation that
 * opens the login screen, a cache-clearing dialog, an update check, or a help, about or terms
 * page. Cache clearing goes through mHandler, whose dialog shows the size worked out by
 * getTotalCacheSize, getFolderSize and getFormatSize. Value.isMode picks one of three update
 * sources. The UpdateCheck source reports back through onUpdateSuccess or onUpdateFailed, which
 * choose between a forced dialog, an optional dialog and a no-update notice. Accepting an update
 * ends in onUpdate.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.Return.Version;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Activity.login.WelcomeActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.DB.ContactsDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.UpdateChecker.UpdateCheck;
import com.dranevo.taxi.client.UpdateChecker.baidu.MyCPCheckUpdateCallback;
import com.dranevo.taxi.client.UpdateChecker.qihoo.MyQihooUpdate;
import com.dranevo.taxi.client.UpdateChecker.ui.MyUpdateLoad;
import com.dranevo.taxi.client.Util.ChannelName;
import com.dranevo.taxi.client.Util.DataCleanManager;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;

import java.io.File;
import java.math.BigDecimal;

//设置
public class SetActivity extends BaseBBXActivity implements UpdateCheck.OnUpdateListener{
	@InjectView(R.id.btn_share)Button btn_share;
	@InjectView(R.id.btn_quit)Button btn_quit;
	@InjectView(R.id.btn_about)Button btn_about;
	@InjectView(R.id.btn_version)Button btn_version;
	@InjectView(R.id.btn_clear)Button btn_clear;
	@InjectView(R.id.pop_background)View pop_background;
	@InjectView(R.id.btn_clause)Button btn_clause;
	@InjectView(R.id.btn_help)Button btn_help;
	@InjectView(R.id.tv_version)TextView tv_version;
	@InjectView(R.id.btn_update)Button btn_update;
	
	/**
	 * Assigned only when Value.isMode is 0, and this activity registers itself on it as the update
	 * listener.
	 */
	UpdateCheck mUpdateCheck;
	
	private static final String ATTR_PACKAGE_STATS = "PackageStats";

	/**
	 * Only message 1 is handled. It builds a confirm dialog showing the current cache size. On
	 * confirm it calls DataCleanManager.clearAllCache, deletes the address and contact rows, and
	 * sets the isMarkOnlineDialog preference to true before a success toast.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final MyAlertDailog dialog = new MyAlertDailog(context);
				dialog.setTitle(getString(R.string.mydailog_title));
				// The size is measured when the dialog is built, so it reflects the cache at the
				// moment btn_clear was pressed.
				dialog.setContent(String.format(getString(R.string.mydailog_content_cache), getTotalCacheSize(SetActivity.this)));
				dialog.setLeftButtonText(getString(R.string.mydailog_cancel));
				dialog.setRightButtonText(getString(R.string.mydailog_confirm));
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
					@Override
					public void onClickLeft() {
						dialog.dismiss();
					}
				});
				dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
					@Override
					public void onClickRight() {
						DataCleanManager.clearAllCache(SetActivity.this);
						new AddressDB().onDelete();
						new ContactsDB().onDelete();
						//清除缓存的同时，也要使在线预约标志位修改
						SharedPreUtil.putBooleanValue(SetActivity.this, SharedPreEncryptUtil.isMarkOnlineDialog, true);
						dialog.dismiss();
						ToastUtil.showToast(context, R.string.clear_success);
					}
				});
				break;

			default:
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		//这两句话是必须先加载页面，然后再调用父方法
		setContentView(R.layout.set);
		super.onCreate(savedInstanceState);
	};
	@Override
	protected void initView() {
		setTitle(getString(R.string.set_title));
		// Seven buttons are routed to onClick here, and btn_version gets no listener in this
		// method.
		btn_quit.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_clause.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void desotryItems() {
		
	}

	@Override
	public void onClick(View v) {
		// Cases that end in break reach the super.onClick call at the bottom. The btn_update cases
		// call it and return instead, so super.onClick runs exactly once per click.
		switch (v.getId()) {
		case R.id.btn_quit:
			final MyAlertDailog dialog = new MyAlertDailog(this);
			dialog.setTitle(getString(R.string.mydailog_title));
			dialog.setContent(getString(R.string.mydailog_content_exit));
			dialog.setLeftButtonText(getString(R.string.mydailog_cancel));
			dialog.setRightButtonText(getString(R.string.mydailog_confirm));
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
				@Override
				public void onClickLeft() {
					dialog.dismiss();
				}
			});
			dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
				
				@Override
				public void onClickRight() {
					dialog.dismiss();
					Intent intent = new Intent(SetActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
			
			
			break;
		case R.id.btn_update:
			// Value.isMode picks the update source: 0 uses UpdateCheck, 1 the BDAutoUpdateSDK
			// check and 2 MyQihooUpdate. Any other value skips checking.
			switch (Value.isMode) {
			case 0:
				mUpdateCheck = UpdateCheck.getInstance(this);
				// The check receives the platform and the channel read from the app metadata. Its
				// result arrives in onUpdateSuccess or onUpdateFailed below.
				mUpdateCheck.setOnUpdateListener(this, WelcomeActivity.platform, ChannelName.getAppMetaData(this));
				
				super.onClick(v);
				return;
			case 1:
				// 检查百度更新
				BDAutoUpdateSDK.cpUpdateCheck(SetActivity.this, new MyCPCheckUpdateCallback(context, loaddialog, MyUpdateLoad.UpdateType.TYPE_SET)); 
				super.onClick(v);
				return;
			case 2:
				// 检查360更新
				new MyQihooUpdate(context, null, MyUpdateLoad.UpdateType.TYPE_SET).onStart();
				super.onClick(v);
				return;
			default:
				super.onClick(v);
				return;
			}
		// The dialog is built by mHandler's message 1 rather than here.
		case R.id.btn_clear:
			//弹出要清除的数据
			mHandler.sendEmptyMessage(1);
			break;
		case R.id.btn_help:
			// Help and terms share ClauseActivity and are told apart only by the extra_clause
			// value, 4 here and 2 for btn_clause.
			startActivity(new Intent(SetActivity.this, ClauseActivity.class).putExtra("extra_clause", 4));
			break;
		case R.id.btn_about:
			startActivity(new Intent(SetActivity.this, AboutActivity.class));
			break;
		case R.id.btn_clause:
			startActivity(new Intent(SetActivity.this, ClauseActivity.class).putExtra("extra_clause", 2));
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	/**
	 * 获取所有缓存
	 * @param context
	 * @return
	 */
	public static String getTotalCacheSize(Context context) {
		// Sums the internal cache dir and, only when external storage is mounted, the external
		// cache dir. Any exception keeps the total gathered so far, and a formatted string is
		// still returned.
		long cacheSize = 0;
		try {
			cacheSize = getFolderSize(context.getCacheDir());
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				cacheSize += getFolderSize(context.getExternalCacheDir());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 获取本地缓存
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception {
		// Walks the tree recursively, adding file lengths and descending into directories. If file
		// is null or listFiles returns null, the resulting exception is caught and the sum reached
		// so far is returned, which is 0 for an unreadable root.
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 获取格式化后的大小
	 * @param size
	 * @return
	 */
	public static String getFormatSize(double size) {
		// Divides by 1024 at each step and stops at the first unit where the value is below 1024,
		// rounding half up to two decimals. For example, 1536 bytes gives 1.5 kilobytes, which is
		// under 1024, so the result is 1.50KB. 5242880 bytes gives 5120 KB and then 5 MB, so the
		// result is 5.00MB.
		double kiloByte = size / 1024;
		// Anything under 1024 bytes, zero included, reports as 0K.
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Going through Double.toString keeps the decimal form the double prints as, rather
			// than its full binary expansion, before rounding.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}
	
	
	@Override
	public void onUpdateSuccess(final Version version) {
		// A force_update of 1 gives a dialog whose only button accepts the update. Any other value
		// also offers a cancel button.
		if (version.getforce_update() == 1) {
			onShowForceUpdate(version);
		}else{
			onShowNoForceUpdate(version);
		}
	}

	@Override
	public void onUpdateFailed(int pResu, String pMsg) {
		// A null message or a result of -1 is taken to mean the app is already up to date. Any
		// other failure is reported as no network.
		if (pMsg == null || pResu == -1) {
			onshowNoUpdate();
		}else{
			ToastUtil.showToast(context, getResources().getString(R.string.no_network));
		}
	}
	public void onshowNoUpdate() {
		final MyAlertDailog dialog = new MyAlertDailog(this);
		dialog.setTitle(getString(R.string.mydailog_title));
		dialog.setContent(getString(R.string.mydailog_update_latest));
		dialog.setSingle(getString(R.string.mydailog_confirm));
		dialog.show();
		dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
			@Override
			public void onClickSingle() {
				dialog.dismiss();
			}
		});
	}
	/**
	 * The single button both closes the dialog and starts a forced update, so this dialog offers
	 * no way to decline.
	 */
	public void onShowForceUpdate(final Version version) {
		String updatecontent = version.getDescription();
		final MyAlertDailog dialog = new MyAlertDailog(this);
		dialog.setTitle(getResources().getString(R.string.mydailog_update_content2));
		dialog.setContent2(updatecontent);
		dialog.setSingle(getResources().getString(R.string.mydailog_confirm_update));
		dialog.show();
		dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
			
			@Override
			public void onClickSingle() {
				dialog.dismiss();
				onUpdate(true, version);
			}
		});
	}
	
	public void onShowNoForceUpdate(final Version version) {
		String updatecontent = version.getDescription();
		final MyAlertDailog dialog = new MyAlertDailog(this);
		dialog.setTitle(getResources().getString(R.string.mydailog_update_content2));
		dialog.setContent2(updatecontent);
		dialog.setLeftButtonText(getResources().getString(R.string.mydailog_cancel_update));
		dialog.setRightButtonText(getResources().getString(R.string.mydailog_confirm_update));
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
			@Override
			public void onClickLeft() {
				dialog.dismiss();
			}
		});
		dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
			@Override
			public void onClickRight() {
				dialog.dismiss();
				onUpdate(false, version);
			}
		});
		
		
	}
	/**
	 * 更新操作
	 */
	public void onUpdate(boolean isForce,final Version version){
		// Starts the APK download for the given URL and version and shows a toast. For a forced
		// update it then stops LoginService and kills this process, so the app closes after the
		// download request has been handed to MyUpdateLoad.
		MyUpdateLoad mMyUpdateLoad = new MyUpdateLoad();
		mMyUpdateLoad.downloadApk(context, isForce, MyUpdateLoad.UpdateType.TYPE_SET, version.getURL(),version.getVersion());
		ToastUtil.showToast(this, R.string.downloading);
		if (isForce) {
			context.stopService(new Intent(context, LoginService.class));
			//终结进程
			android.os.Process.killProcess(android.os.Process.myPid()); 
		}
	}
}
