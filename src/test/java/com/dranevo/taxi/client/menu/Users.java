package com.dranevo.taxi.client.menu;

import com.dranevo.api.sdk.model.comm.returns.line.Line;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.OrderDetails;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.net.passeger.conn.LineNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderDetailNet;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.Util.DataCleanManager;
import com.dranevo.taxi.client.Util.ToCity;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Test helpers of the menu tests: a signed-in user with fresh local tables, an order. */
final class Users {
	private Users() {
	}

	/** Fresh static state and local tables; signs the phone in (TestApp.logIn) and keeps its number as LoginActivity does. */
	static Login login(String phone) {
		TestApp.reset();
		MyApplication app = MyApplication.getInstance();
		DataCleanManager.cleanDatabases(app);
		Login login = TestApp.logIn(phone);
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
}
