package com.dranevo.taxi.client.menu;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevo.api.sdk.model.comm.returns.line.Line;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.dranevo.api.sdk.net.passeger.conn.LineNet;
import com.dranevo.api.sdk.net.passeger.conn.LoginNet;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderDetailNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.Util.DataCleanManager;
import com.dranevo.taxi.client.Util.ToCity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import taxiserver.TaxiServer;

/** Test helpers of the menu tests: a signed-in user, fresh local tables, an order, the app's dialogs. */
final class Users {
	private Users() {
	}

	/** Signs the phone in on the stand-in server and keeps the login as LoginActivity does; fresh local tables. */
	static Login login(String phone) {
		TaxiServer server = TestServer.get();
		MyApplication app = MyApplication.getInstance();
		DataCleanManager.cleanDatabases(app);
		new CodeNet(app, "{\"phone\":\"" + phone + "\"}");
		Login login = (Login) new LoginNet(app, "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\"}")
				.getData();
		app.setUid(login.uid);
		app.setToken(login.access_token);
		Token token = new Token(app);
		token.uid = login.uid;
		token.access_token = login.access_token;
		SharedPreEncryptUtil.putStringEncryptValue(app, SharedPreEncryptUtil.TokenAndUid, token);
		app.user_phone = phone;
		return login;
	}

	/**
	 * Books an order from 天府广场 (成都) to 眉山 on the stand-in server for tomorrow 10:00, writes it to the local
	 * order table as the order refresh does, loads the lines the app keeps, and returns the order's id.
	 */
	static String order(Login login, int orderType, String lineId) {
		MyApplication app = MyApplication.getInstance();
		ToCity.setLines(app, ((Line) new LineNet(app, "{}").getData()).getList());
		String user = "\"uid\":\"" + login.uid + "\",\"access_token\":\"" + login.access_token + "\"";
		String json = "{" + user + ",\"order_type\":" + orderType + ",\"line_id\":\"" + lineId
				+ "\",\"appoint_time\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L))
				+ " 10:00:00\",\"order_message\":\"\",\"elements\":[{\"start\":{\"address\":\"天府广场\",\"name\":\"\","
				+ "\"phone\":\"" + app.user_phone + "\",\"location\":{\"lat\":30.657,\"lng\":104.066}},\"end\":{\"address\":"
				+ "\"眉山东坡区\",\"name\":\"李四\",\"phone\":\"13900009999\",\"location\":{\"lat\":30.0756,\"lng\":103.8485}},"
				+ "\"count\":1,\"weight\":1,\"volume\":1}]}";
		String id = ((OrderId) new OrderSubmitNet(app, json).getData()).order_ids.get(0);
		keep(login, id);
		return id;
	}

	/** Writes the order as the server has it now to the local order table. */
	static void keep(Login login, String id) {
		MyApplication app = MyApplication.getInstance();
		new MyOrderDB(app).onWriteDB(app, ((OrderDetails) new OrderDetailNet(app, "{\"uid\":\"" + login.uid
				+ "\",\"access_token\":\"" + login.access_token + "\",\"order_id\":\"" + id + "\"}").getData()).details);
	}

	/** The user's orders on the stand-in server, newest first. */
	static List<MyOrderList> orders(Login login) {
		return ((MyOrders) new MyOrderNet(MyApplication.getInstance(), "{\"uid\":\"" + login.uid + "\",\"access_token\":\""
				+ login.access_token + "\",\"start_id\":0,\"count\":20,\"direction\":-1}").getData()).getList();
	}

	/** The view of the showing latest dialog whose text is that text (a button or a line), or null. */
	static TextView inDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text);
	}

	private static TextView find(View v, String text) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
