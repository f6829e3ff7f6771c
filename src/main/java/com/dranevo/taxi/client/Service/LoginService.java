/*
 * Keeps the push connection open while a user is logged in and relays each incoming message on the
 * main thread. onStartCommand connects the SDK client with the current uid and token unless
 * already connected, onMessage logs order messages in JmsgDB and notifies for them before
 * publishing every message through Publisher, and onDestroy clears SDKlogin and disconnects.
 * TokenService stops this service when the token proves invalid.
 */
package com.dranevo.taxi.client.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.DateFormat;

import org.json.JSONObject;

/**
 * 登录服务：登录后保持推送连接，把每条推送交给 Publisher（主线程），订单消息写入 JmsgDB 并发通知（点开进入主界面打开该订单）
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
		// Without a logged-in user or a client there is nothing to connect, so the service stops
		// and asks not to be restarted.
		if (app == null || !app.isLogin() || client == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// Connects when this process has not logged in yet or the client reports no connection for
		// the current uid; a repeated start otherwise leaves the live connection alone.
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
				// Only messages with a non-empty order id are logged and notified; every message
				// is still published below.
				if (data != null && data.getOrder_id() != null && !data.getOrder_id().equals("")) {
					JSONObject jmsg = jb.optJSONObject(GMsg.msg_jmsg);
					new JmsgDB(LoginService.this).onWrite(data.getOrder_id(),
							DateFormat.onDateAdd_ss(null), type, jmsg == null ? null : jmsg.optString(GMsg.msg_data));
					notifyOrder(data);
				}
				Publisher.getInstance().publish(type, jb, data);
			}
		});
	}

	/** 订单消息的通知，每单一条，点开由 MainActivity 按 extra_notification 打开该订单 */
	private void notifyOrder(Msgs.Data data) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("order", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// The order id's hash serves as both notification id and PendingIntent request code, so
		// each order keeps one notification that a newer message for it replaces.
		int id = data.getOrder_id().hashCode();
		Intent open = new Intent(this, MainActivity.class).putExtra("extra_notification", 1)
				.putExtra("extra_notification_orderid", data.getOrder_id());
		nm.notify(id, new Notification.Builder(this, "order").setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name)).setContentText(data.getText()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
	}

	@Override
	public void onDestroy() {
		SDKlogin = false;
		GClient client = SDK.GetSDK().mClient;
		if (client != null) {
			client.disconnect(null);
		}
		// Drops messages posted to the main thread but not yet run, so none are published after
		// the service is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
