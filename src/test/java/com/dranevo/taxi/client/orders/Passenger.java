package com.dranevo.taxi.client.orders;

import android.os.Handler;
import android.os.Looper;

import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import taxiserver.TaxiServer;

/** Test helper of the orders tests: a passenger logged in on the stand-in server, hearing its pushes. */
final class Passenger {
	final TaxiServer server = TestServer.get();
	final MyApplication app = MyApplication.getInstance();
	final String uid;

	/** Logs a new phone in (TestApp.logIn) on fresh static state (TestApp.reset). */
	Passenger(String phone) {
		TestApp.reset();
		uid = TestApp.logIn(phone).uid;
	}

	/** Hands the user's push messages to the Publisher on the main thread, as the login/push service does. */
	void listen() {
		final Handler main = new Handler(Looper.getMainLooper());
		SDK.GetSDK().mClient.connect(uid, app.getToken(), (type, jb, data) -> main.post(() -> Publisher.getInstance().publish(type, jb, data)));
	}

	/** The request types answered with success from now on, as the Publisher hands them out. */
	List<ObserverListener.DATA_TYPE> answers() {
		final List<ObserverListener.DATA_TYPE> list = new ArrayList<ObserverListener.DATA_TYPE>();
		Publisher.getInstance().addOb(new ObserverListener() {
			@Override
			public void onNotify(int type, JSONObject jb, Msgs.Data msgs_data) {
			}

			@Override
			public void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
				if (data_status == DATA_STATUS.SUCCESS) {
					list.add(data_type);
				}
			}
		});
		return list;
	}
}
