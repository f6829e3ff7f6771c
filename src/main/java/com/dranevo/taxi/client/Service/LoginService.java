package com.dranevo.taxi.client.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dranevo.api.gclient.GClient;
import com.dranevo.api.gclient.GMsg;
import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.DB.JmsgDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.Util.DateFormat;

import org.json.JSONObject;

/**
 * 登录服务：登录后保持推送连接，把每条推送交给 Publisher（主线程），订单消息写入 JmsgDB
 */
public class LoginService extends Service implements GClient.OnMessageListener {
	/** 推送连接是否已登录 */
	public static boolean SDKlogin = false;

	private final MyBinder binder = new MyBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public class MyBinder extends Binder {
		public LoginService getService() {
			return LoginService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication app = MyApplication.getInstance();
		GClient client = SDK.GetSDK().mClient;
		if (app == null || !app.isLogin() || client == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (!SDKlogin || !client.isConnected(app.getUid())) {
			client.connect(app.getUid(), app.getToken(), this);
			SDKlogin = true;
		}
		return START_STICKY;
	}

	/** 轮询线程上回调：转到主线程 */
	@Override
	public void onMessage(final int type, final JSONObject jb, final Msgs.Data data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (data != null && data.getOrder_id() != null && !data.getOrder_id().equals("")) {
					JSONObject jmsg = jb.optJSONObject(GMsg.msg_jmsg);
					new JmsgDB(LoginService.this).onWrite(data.getOrder_id(),
							DateFormat.onDateAdd_ss(null), type, jmsg == null ? null : jmsg.optString(GMsg.msg_data));
				}
				Publisher.getInstance().publish(type, jb, data);
			}
		});
	}

	@Override
	public void onDestroy() {
		SDKlogin = false;
		SDK.GetSDK().mClient.disconnect(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
