/*
 * Runs one background request for the server config and, when it succeeds with Svconfigs data and
 * the SDK client exists, passes the server timestamp to that client; the service then stops
 * itself.
 */
package com.dranevo.taxi.client.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.comm.returns.Svconfigs;
import com.dranevo.api.sdk.model.passanger.SvconfigBuild;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.config.conn.SvconfigNet;

/**
 * 与服务器对时：取 svconfig 的服务器时间交给 SDK 的客户端，然后结束。
 */
public class TimeService extends Service {
	private boolean isRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Starts that arrive while a request is running are ignored, so at most one sync runs at a
		// time.
		if (isRunning)
			return START_NOT_STICKY;
		isRunning = true;
		final SvconfigBuild build = new SvconfigBuild(this);
		build.version = 0;
		new Thread() {
			@Override
			public void run() {
				SvconfigNet net = new SvconfigNet(TimeService.this, new JsonBuild().setModel(build).getJsonString());
				if (net.getSuccess() && net.getData() instanceof Svconfigs && SDK.GetSDK().mClient != null) {
					SDK.GetSDK().mClient.setTime(((Svconfigs) net.getData()).getTime_stamp());
				}
				isRunning = false;
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}
}
