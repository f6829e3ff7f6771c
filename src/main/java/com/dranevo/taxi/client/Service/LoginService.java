package com.dranevo.taxi.client.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 登录服务：登录后保持推送连接
 */
public class LoginService extends Service {
	/** 推送连接是否已登录 */
	public static boolean SDKlogin = false;

	private final MyBinder binder = new MyBinder();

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
		return START_STICKY;
	}
}
