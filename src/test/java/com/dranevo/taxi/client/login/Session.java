package com.dranevo.taxi.client.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.dranevo.api.sdk.model.passanger.OrderDetailBuild;
import com.dranevo.api.sdk.model.passanger.OrderSubmitBuild;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.dranevo.api.sdk.net.passeger.conn.LoginNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderDetailNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestServer;

import org.robolectric.Robolectric;

import java.util.Collections;

/** Test helper: a session opened on the stand-in server, and running the services the app started. */
final class Session {
	private Session() {
	}

	/** Logs phone in on the server (code, then login) and stores the token as LoginActivity does; returns the uid. */
	static String logIn(String phone) {
		CodeNet code = new CodeNet(null, "{\"phone\":\"" + phone + "\"}");
		LoginNet net = new LoginNet(null, "{\"phone\":\"" + phone + "\",\"code\":\""
				+ TestServer.get().lastCode(phone) + "\"}");
		Login login = (Login) net.getData();
		MyApplication app = MyApplication.getInstance();
		Token token = new Token(app);
		token.uid = login.uid;
		token.access_token = login.access_token;
		SharedPreEncryptUtil.putStringEncryptValue(app, SharedPreEncryptUtil.TokenAndUid, token);
		return login.uid;
	}

	/** Creates and starts each service that the app asked for so far, as the system would. */
	@SuppressWarnings("unchecked")
	static void runStartedServices() throws Exception {
		Intent i;
		while ((i = shadowOf(MyApplication.getInstance()).getNextStartedService()) != null) {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
			Robolectric.buildService(c, i).create().startCommand(0, 1);
		}
	}

	/**
	 * ButterKnife's click debouncer is static and re-enabled by a post to the main looper, which a
	 * finished test's looper never runs: enable it again, as the next frame would.
	 */
	static void enableClicks() throws Exception {
		java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		f.setAccessible(true);
		f.setBoolean(null, true);
	}

	/** Submits a carpool order from Xiamen to Quanzhou for the stored user through the SDK; returns its id. */
	static String submit() {
		MyApplication app = MyApplication.getInstance();
		OrderSubmitBuild o = new OrderSubmitBuild(app);
		o.uid = app.getUid();
		o.access_token = app.getToken();
		o.order_type = 0;
		o.appoint_time = "2030-01-01 10:00:00";
		Elements e = new Elements();
		e.count = 1;
		e.start = new Start();
		e.start.address = "厦门软件园二期";
		e.start.location = new Location(118.187474, 24.489894);
		e.end = new End();
		e.end.address = "泉州开元寺";
		e.end.location = new Location(118.59352, 24.91532);
		o.elements = Collections.singletonList(e);
		return ((OrderId) new OrderSubmitNet(app, new JsonBuild().setModel(o).getJson()).getData()).getOrderIdList().get(0);
	}

	/** The order's status on the server. */
	static int status(String orderId) {
		MyApplication app = MyApplication.getInstance();
		OrderDetailBuild b = new OrderDetailBuild(app);
		b.uid = app.getUid();
		b.access_token = app.getToken();
		b.order_id = orderId;
		return ((OrderDetails) new OrderDetailNet(app, new JsonBuild().setModel(b).getJson()).getData()).getDetails().order_status;
	}
}
