package com.dranevo.taxi.client.menu;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.dranevo.api.sdk.net.passeger.conn.LoginNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.Util.DataCleanManager;

import org.robolectric.shadows.ShadowDialog;

import taxiserver.TaxiServer;

/** Test helpers of the menu tests: a signed-in user, fresh local tables, the app's dialogs. */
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
