/*
 * Checks the stored login on a background thread by asking the server for the user with the
 * current uid and token, and logs the user out locally when the reply code marks the token bad.
 * Starts that arrive during a check are ignored.
 */
package com.dranevo.taxi.client.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dranevo.api.sdk.model.passanger.UserBuild;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.GetUserNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;

/**
 * 校验 access_token：过期或非法（-10105 / -10108）时清除 uid 和 token，下次需要登录的操作会转到登录页。
 */
public class TokenService extends Service {
	private boolean isChecking = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final MyApplication mApplication = MyApplication.getInstance();
		if (isChecking || !mApplication.isLogin()) {
			// When not logged in there is nothing to check, so this start is stopped; during a
			// running check the service is left for that check to stop.
			if (!isChecking)
				stopSelf(startId);
			return START_NOT_STICKY;
		}
		isChecking = true;
		final UserBuild build = new UserBuild(this);
		build.uid = mApplication.getUid();
		build.access_token = mApplication.getToken();
		new Thread() {
			@Override
			public void run() {
				// 不走 BaseAsyncTask：它遇到 token 错误会再次启动本服务
				BaseNetwork net = new GetUserNet(TokenService.this, new JsonBuild().setModel(build).getJson());
				int code = net.getCode();
				if (code == -10105 || code == -10108) {
					onTokenInvalid(mApplication);
				}
				isChecking = false;
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void onTokenInvalid(MyApplication mApplication) {
		// Clears uid and token in memory and in preferences, marks that a new login is needed, and
		// stops LoginService after resetting its flag so that its next start reconnects.
		mApplication.setUid("");
		mApplication.setToken("");
		SharedPreEncryptUtil.putStringEncryptValue(this, SharedPreEncryptUtil.TokenAndUid, null);
		Value.isUnSDK = true;
		LoginService.SDKlogin = false;
		stopService(new Intent(this, LoginService.class));
	}
}
