/*
 * Covers signing in by SMS code and the controls that need a signed-in user. One case goes from
 * the main screen's menu icon to the login screen and requests a code. It reads the code the
 * server issued for that phone and logs in, so the main screen then opens its menu without login.
 * Another refuses a malformed phone before any request and a wrong code after one. The last
 * expires the token on the server and expects the next gated tap to lead to login.
 */
package com.dranevo.taxi.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts from the state reset() leaves behind.
		TestApp.reset();
	}

	@After
	public void tearDown() {
		// Value's fields are static, so the flag is put back to false after each test to keep it
		// out of the next one.
		Value.isUnSDK = false;
	}

	@Test
	public void logInWithTheSmsCodeThenGatedControlsOpen() {
		TaxiServer server = TestServer.get();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Granted before any activity is built, so the screens can read the phone state as they
		// start.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Signed out, the menu icon starts the login screen instead of opening the menu.
		main.findViewById(R.id.iv_left).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		final String phone = "13900000001";
		((EditText) login.findViewById(R.id.telephone)).setText(phone);
		// Visibility of the recommend-code layout is the sign the code request was answered.
		login.findViewById(R.id.dynamic_code).performClick();
		final View recommend = login.findViewById(R.id.layout_recommend_code);
		TestServer.waitFor(() -> recommend.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.get_success), ShadowToast.getTextOfLatestToast());
		final TextView countdown = login.findViewById(R.id.dynamic_code);
		// Trimmed, and only the start compared, because the countdown text may carry padding or a
		// unit after 60.
		TestServer.waitFor(() -> countdown.getText().toString().trim().startsWith("60"));
		// While counting down, neither the code button nor the phone field can be changed.
		assertTrue(!countdown.isEnabled() && !login.findViewById(R.id.telephone).isEnabled());

		((EditText) login.findViewById(R.id.code)).setText(server.lastCode(phone));
		// The code typed before this click is the server's last code for this phone.
		login.findViewById(R.id.login).performClick();
		TestServer.waitFor(login::isFinishing);
		Intent back = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("extra_success", false));
		// The app now holds the uid the server assigned to this phone.
		assertEquals(server.uidOf(phone), app.getUid());

		main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		main.findViewById(R.id.iv_left).performClick();
		// Signed in, the same tap starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void wrongCodeAndInvalidPhoneAreRefused() {
		TaxiServer server = TestServer.get();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText tel = login.findViewById(R.id.telephone);
		// A number starting with 2 fails the local format check.
		tel.setText("23900000002");
		login.findViewById(R.id.dynamic_code).performClick();
		assertEquals(login.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
		// No code on the server for that number proves the request never left the client.
		assertNull(server.lastCode("23900000002"));

		tel.setText("13900000002");
		login.findViewById(R.id.dynamic_code).performClick();
		TestServer.waitFor(() -> server.lastCode("13900000002") != null);
		// Picks a code that is sure to differ: if the real one is 0000 it types 1111, and
		// otherwise it types 0000.
		String wrong = server.lastCode("13900000002").equals("0000") ? "1111" : "0000";
		((EditText) login.findViewById(R.id.code)).setText(wrong);
		login.findViewById(R.id.login).performClick();
		TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stays open and the app stays signed out.
		assertTrue(!login.isFinishing() && !MyApplication.getInstance().isLogin());
	}

	@Test
	public void expiredTokenSendsTheNextGatedActionToLogin() throws Exception {
		TaxiServer server = TestServer.get();
		String uid = TestApp.logIn("13900000003").uid;
		// Expired after login, so the client still holds a token the server now rejects.
		server.expireToken(uid);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the services the main screen started, so one of them can meet the rejected token
		// and sign the app out.
		TestApp.runStartedServices();
		TestServer.waitFor(() -> !MyApplication.getInstance().isLogin());
		main.findViewById(R.id.confirm).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
