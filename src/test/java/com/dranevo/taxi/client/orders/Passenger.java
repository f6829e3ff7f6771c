package com.dranevo.taxi.client.orders;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.passanger.CodeBuild;
import com.dranevo.api.sdk.model.passanger.LoginBuild;
import com.dranevo.api.sdk.model.passanger.MyOrder;
import com.dranevo.api.sdk.model.passanger.OrderSubmitBuild;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.dranevo.api.sdk.net.passeger.conn.LoginNet;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.DB.Util.DBHelper;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Util.ClickFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import taxiserver.TaxiServer;

/** Test helper of the orders tests: a passenger logged in on the stand-in server, submitting carpool orders. */
final class Passenger {
	final TaxiServer server = TestServer.get();
	final MyApplication app = MyApplication.getInstance();
	final String uid;

	/**
	 * Logs a new phone in through the SDK and stores its Token as LoginActivity does. First clears what earlier
	 * tests leave in static fields: the local tables' helper, the Publisher's observers, the push channel and the
	 * double-tap filter.
	 */
	Passenger(String phone) {
		DBHelper.mInstance = null;
		Publisher.getInstance().clear();
		SDK.GetSDK().init(app);
		SDK.GetSDK().mClient.disconnect(null);
		try {
			Field last = ClickFilter.class.getDeclaredField("lastTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		CodeBuild c = new CodeBuild(app);
		c.phone = phone;
		new CodeNet(app, new JsonBuild().setModel(c).getJson());
		LoginBuild l = new LoginBuild(app);
		l.phone = phone;
		l.code = server.lastCode(phone);
		LoginNet net = new LoginNet(app, new JsonBuild().setModel(l).getJson());
		Login login = (Login) net.getData();
		uid = login.uid;
		app.setUid(login.uid);
		app.setToken(login.access_token);
		Token token = new Token(app);
		token.uid = login.uid;
		token.access_token = login.access_token;
		SharedPreEncryptUtil.putStringEncryptValue(app, SharedPreEncryptUtil.TokenAndUid, token);
	}

	/** Submits a carpool (order_type 0) from Xiamen to Quanzhou; answers its order id. */
	String carpool(String from, String to) {
		OrderSubmitBuild o = new OrderSubmitBuild(app);
		o.uid = app.getUid();
		o.access_token = app.getToken();
		o.order_type = 0;
		o.appoint_time = "2030-01-01 10:00:00";
		Elements e = new Elements();
		e.count = 1;
		e.start = new Start();
		e.start.address = from;
		e.start.location = new Location(118.187474, 24.489894);
		e.end = new End();
		e.end.address = to;
		e.end.location = new Location(118.59352, 24.91532);
		o.elements = Collections.singletonList(e);
		OrderSubmitNet net = new OrderSubmitNet(app, new JsonBuild().setModel(o).getJson());
		assertTrue(net.getString(), net.getSuccess());
		return ((OrderId) net.getData()).getOrderIdList().get(0);
	}

	/** The user's orders on the server (my_order). */
	List<MyOrderList> orders() {
		MyOrder m = new MyOrder(app);
		m.uid = app.getUid();
		m.access_token = app.getToken();
		m.count = 100;
		m.direction = -1;
		return ((MyOrders) new MyOrderNet(app, new JsonBuild().setModel(m).getJson()).getData()).getList();
	}

	/** Hands the user's push messages to the Publisher on the main thread, as the login/push service does. */
	void listen() {
		final Handler main = new Handler(Looper.getMainLooper());
		SDK.GetSDK().mClient.connect(uid, app.getToken(), (type, jb, data) -> main.post(() -> Publisher.getInstance().publish(type, jb, data)));
	}

	/** An order as the server lists it, or null. */
	MyOrderList order(String id) {
		for (MyOrderList o : orders()) {
			if (o.order_id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The status of an order on the server, -1 when it lists none. */
	int status(String id) {
		MyOrderList o = order(id);
		return o == null ? -1 : o.order_status;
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
