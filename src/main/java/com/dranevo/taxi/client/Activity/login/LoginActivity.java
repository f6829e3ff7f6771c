/*
 * Runs phone-number login. Opening the screen logs the user out, and the user then asks for a
 * one-time code, enters it, accepts the terms and submits. Text, focus and check listeners keep
 * the delete icons, the code button and the login button in step with the inputs. CodeTask
 * requests the code and starts a 60-second countdown. A Timer posts a message each second to
 * mHandler, which redraws the button and unlocks the phone field at zero. LoginTask sends phone,
 * code, optional recommend code and device id, then stores the returned uid and token and moves to
 * MainActivity.
 */
package com.dranevo.taxi.client.Activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.passanger.CodeBuild;
import com.dranevo.api.sdk.model.passanger.LoginBuild;
import com.dranevo.api.sdk.model.passanger.Return.Code;
import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.dranevo.api.sdk.net.passeger.conn.LoginNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Menu.ClauseActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.Util.DBHelper;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Util.DataCleanManager;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.Phone;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseBBXActivity implements TextWatcher,
		View.OnFocusChangeListener {

	@InjectView(R.id.code)
	EditText et_code;
	@InjectView(R.id.iv_code_del)
	ImageView iv_code_del;
	@InjectView(R.id.layout_recommend_code)
	RelativeLayout layout_recommend_code;
	@InjectView(R.id.et_recommend_code)
	EditText et_recommend_code;
	@InjectView(R.id.iv_tel_del)
	ImageView iv_tel_del;
	@InjectView(R.id.dynamic_code)
	Button dynamic_code;
	@InjectView(R.id.iv_recommend_code)
	ImageView iv_recommend_code;
	@InjectView(R.id.telephone)
	EditText telephone;
	@InjectView(R.id.cb_clause)
	CheckBox cb_clause;
	@InjectView(R.id.login)
	Button btn_login;
	@InjectView(R.id.tv_clause)
	TextView tv_clause;

	/**
	 * Created anew on each successful code request and cancelled either by the handler when the
	 * countdown reaches zero or in onDestroy.
	 */
	private Timer timer;

	private CodeTask mCodeTask;
	private LoginTask mLoginTask;

	/**
	 * Read from the extra_login extra and left at 0 when the intent carries no extras. The value 1
	 * makes back simply close this screen; any other value routes back through MainActivity with
	 * extra_quit set.
	 */
	private int intentType;

	/**
	 * Receives one message per countdown tick, with the remaining seconds in msg.what. For what >
	 * 0 the button shows that many seconds. At 0 it restores the button text, re-enables the phone
	 * field and its delete icon, and stops the timer. With the task starting at 60, the first tick
	 * arrives after 1 s showing 60, and the reset arrives about 61 s after the code request.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				dynamic_code.setText("       " + msg.what
						+ getString(R.string.time_s) + "       ");
			} else {
				dynamic_code.setText(R.string.get_code);
				dynamic_code.setEnabled(true);
				telephone.setEnabled(true);
				iv_tel_del.setEnabled(true);
				timer.cancel();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		IsSwipeBack = false;
		// The layout is set before super.onCreate so that view lookups made during the superclass
		// call find inflated views.
		setContentView(R.layout.login);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.login_title));
		if (getIntent().getExtras() != null)
			intentType = getIntent().getExtras().getInt(
					"extra_login");
		if (MainActivity.mMenuDrawer != null)
			MainActivity.mMenuDrawer.closeMenu(false);
		Value.isUnSDK = false;
		DBHelper.mInstance = null;
		SDK.ins.mClient.disconnect(mApplication.getUid());
		stopService(new Intent(this, LoginService.class));
		// 清除数据
		DataCleanManager.cleanDatabases(context);
		DataCleanManager.cleanSharedPreference(context);
		mApplication.user_name = "";
		mApplication.user_phone = "";
		mApplication.setUid("");
		mApplication.setToken("");

		dynamic_code.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_clause.setOnClickListener(this);
		iv_tel_del.setOnClickListener(this);
		iv_code_del.setOnClickListener(this);
		iv_recommend_code.setOnClickListener(this);

		et_code.addTextChangedListener(this);
		telephone.setOnFocusChangeListener(this);
		et_code.setOnFocusChangeListener(this);
		cb_clause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setButtonLoginEnabled();
			}
		});

		telephone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setButtonLoginEnabled();

				// The code button is usable only at exactly 11 characters. Full format validation
				// happens later in onClick through Phone.isPhoneNumberValid.
				if (s.length() == 11)
					dynamic_code.setEnabled(true);
				else
					dynamic_code.setEnabled(false);

				if (!s.toString().isEmpty())
					iv_tel_del.setVisibility(View.VISIBLE);
				else
					iv_tel_del.setVisibility(View.GONE);
			}
		});
		// Forces the recommend code to upper case as it is typed, for example "ab3" becomes "AB3".
		et_recommend_code.addTextChangedListener(new TextWatcher() {
			int index = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().isEmpty())
					iv_recommend_code.setVisibility(View.VISIBLE);
				else
					iv_recommend_code.setVisibility(View.GONE);
				// The watcher detaches itself before calling setText, because setText would fire
				// afterTextChanged again and recurse without end. The caret position is saved
				// first and restored afterwards, since setText would otherwise move it.
				et_recommend_code.removeTextChangedListener(this);
				index = et_recommend_code.getSelectionStart();
				et_recommend_code.setText(s.toString().toUpperCase());
				et_recommend_code.setSelection(index);
				et_recommend_code.addTextChangedListener(this);
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * 获取动态码
	 */
	private void onDynamicCode() {
		CodeBuild mCodeBuild = new CodeBuild(context);
		mCodeBuild.phone = telephone.getText().toString().trim();
		mCodeTask = new CodeTask(context, mCodeBuild);
		mCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 登陆
	 */
	public void onLogin() {
		// The phone, code and recommend code are sent untrimmed, while onDynamicCode trims the
		// phone. The IMEI comes from TelephonyManager.getDeviceId.
		LoginBuild mLoginBuild = new LoginBuild(context);
		mLoginBuild.phone = telephone.getText().toString();
		mLoginBuild.code = et_code.getText().toString();
		mLoginBuild.recommend_code = et_recommend_code.getText().toString();
		mLoginBuild.imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
		mLoginTask = new LoginTask(context, mLoginBuild);
		mLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_clause:
			startActivity(
					new Intent(this, ClauseActivity.class).putExtra(
							"extra_clause",
							2)
					);
			break;
		case R.id.iv_tel_del:
			telephone.setText("");
			break;
		// Mirrors the back-key handling in onKeyDown but closes the screen through onfinish
		// instead of finish.
		case R.id.iv_left:// 返回
			if (intentType == 1) {
				onfinish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("extra_quit", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
				onfinish();
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.dynamic_code:// 获取验证码
			// An empty number gets the "no null" toast. A non-empty number that fails
			// Phone.isPhoneNumberValid gets the format toast. Only a valid number triggers a code
			// request.
			if (!telephone.getText().toString().equals("")) { // 手机号不能为空
				if (Phone.isPhoneNumberValid(telephone.getText().toString()))

					onDynamicCode();
				else
					Toast.makeText(this, getString(R.string.phone_format_error),
							Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.phone_no_null),
						Toast.LENGTH_SHORT).show();
			}
		
			break;
		case R.id.iv_code_del:// 清空验证码
			et_code.setText("");
			break;
		case R.id.iv_recommend_code:// 清空推荐码
			et_recommend_code.setText("");
			break;
		// The checks run in a fixed order and stop at the first failure: code present, phone
		// valid, terms checked, recommend code either empty or at least 4 characters, network
		// available. For example, recommend code "AB1" (3 characters) is rejected, while "" or
		// "AB12" passes.
		case R.id.login:
			// 登陆验证
			if (et_code.getText().toString().equals("")) {
				Toast.makeText(this, getString(R.string.code_no_null),
						Toast.LENGTH_SHORT).show();
			} else {
				if (Phone.isPhoneNumberValid(telephone.getText().toString())) {
					if(!cb_clause.isChecked()){
						ToastUtil.showToast(context, R.string.no_login_clause);
					}else{
						if (et_recommend_code.getText().toString().length() < 4
								&& !et_recommend_code.getText().toString()
										.equals(""))
							Toast.makeText(this,
									getString(R.string.recommend_code_error),
									Toast.LENGTH_SHORT).show();
						else {
							if (NetworkDetector.detect(this)) {
								onLogin();
							} else {
								ToastUtil.showToast(context,getResources().getString(R.string.no_network));
							}
						}
					}
				} else {
					Toast.makeText(this, getString(R.string.phone_format_error),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onResume() {
		Value.isActive = true;
		super.onResume();
	}

	@Override
	protected void desotryItems() {

	}

	/**
	 * Requests a one-time code. The network object built in doInBackground is what the base task
	 * hands to onSuccess as a Code.
	 */
	public class CodeTask extends BaseAsyncTask {

		private CodeBuild mCodeBuild;

		public CodeTask(Activity context, CodeBuild build) {
			super(context, 0);
			mCodeBuild = build;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mCodeBuild).getJson();
			return new CodeNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object object) {
			if (object != null) {
				Code code = (Code) object;
				// The server flags a first login. Only then is the optional recommend-code row
				// shown.
				if (code.getFirstLogin()) {
					layout_recommend_code.setVisibility(View.VISIBLE);
				} else
					layout_recommend_code.setVisibility(View.GONE);

				ToastUtil.showToast(context, R.string.get_success);
				dynamic_code.setEnabled(false);
				iv_tel_del.setVisibility(View.GONE);
				// A fixed-rate timer with a 1000 ms delay and period sends i = 60, 59, … down to 0
				// to mHandler. The phone field and its delete icon are locked until the handler
				// sees 0, so the number can't change while the code is pending.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					int i = 60;

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = i--;
						mHandler.sendMessage(msg);
					}
				}, 1000, 1000);
				telephone.setEnabled(false);
				iv_tel_del.setEnabled(false);
			} else {
				ToastUtil.showToast(context, R.string.get_fial);
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			ToastUtil.showToast(context,getResources().getString(R.string.no_network));
		}
	}

	/**
	 * Submits the login and, on success, persists the session before leaving.
	 */
	private class LoginTask extends BaseAsyncTask {

		private LoginBuild mLoginBuild;

		public LoginTask(Activity context, LoginBuild mLoginBuild) {
			super(context, 0);
			this.mLoginBuild = mLoginBuild;
		}

		@Override
		public void onSuccess(int status, Object object) {
			if (object != null) {
				Login login = (Login) object;
				ToastUtil.showToast(context, R.string.login_success);
				// The uid and token go to the application object, then into encrypted preferences
				// as a Token. The phone and the isLoadOrder_ing flag go into plain preferences.
				// MainActivity is then started with CLEAR_TOP and this screen finishes.
				mApplication.setUid(login.uid);
				mApplication.setToken(login.access_token);
				Value.need_fetch_pic = login.getNeed_fetch_pic();
				// 保存uid和token到sp
				Token token = new Token(context);
				token.uid = login.uid;
				token.access_token = login.access_token;
				SharedPreEncryptUtil.putStringEncryptValue(LoginActivity.this,
						SharedPreEncryptUtil.TokenAndUid, token);
				SharedPreUtil.putStringValue(LoginActivity.this,
						SharedPreEncryptUtil.phone, telephone.getText()
								.toString());
				SharedPreUtil.putBooleanValue(LoginActivity.this,
						SharedPreEncryptUtil.isLoadOrder_ing, true);
				mApplication.user_phone = telephone.getText().toString();
				mApplication.isFirstActivity = true;
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				intent.putExtra("extra_viewpageId", -1);
				intent.putExtra("extra_success", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				onfinish();
			} else {
				ToastUtil.showToast(context, R.string.login_fail);
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			// Status -10104 gets the code-error message. Every other failure status is reported as
			// a network problem.
			if (status == -10104) {
				ToastUtil.showToast(context, R.string.code_error);
			} else {
				ToastUtil.showToast(context, R.string.no_network);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mLoginBuild).getJson();
			return new LoginNet(context, json);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels work still running so that no task callback, timer tick or queued handler
		// message reaches this activity's views after destruction.
		if (mCodeTask != null
				&& mCodeTask.getStatus() != AsyncTask.Status.FINISHED)
			mCodeTask.cancel(true);
		if (mLoginTask != null
				&& mLoginTask.getStatus() != AsyncTask.Status.FINISHED)
			mLoginTask.cancel(true);
		if (timer != null)
			timer.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void afterTextChanged(Editable s) {
		setButtonLoginEnabled();
		if (!s.toString().isEmpty())
			iv_code_del.setVisibility(View.VISIBLE);
		else
			iv_code_del.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isbackkey = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isbackkey = true;
			if (intentType == 1) {
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("extra_quit", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
				overridePendingTransition(0, 0);
			}
		}
		return isbackkey;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == et_code) {
			if (hasFocus) {
				if (et_code.length() == 0) {
					iv_code_del.setVisibility(View.GONE);
				} else {
					iv_code_del.setVisibility(View.VISIBLE);
				}
			} else {
				iv_code_del.setVisibility(View.GONE);
			}
		} else if (v == telephone) {
			iv_tel_del.setVisibility(View.VISIBLE);
			if (hasFocus) {
				if (telephone.length() == 0) {
					iv_tel_del.setVisibility(View.GONE);
				} else {
					iv_tel_del.setVisibility(View.VISIBLE);
				}
			} else {
				iv_tel_del.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Enabled only when the code has exactly 4 characters, the phone has exactly 11 and the terms
	 * box is checked; the text colour follows the state. The phone and code watchers and the
	 * checkbox listener all call this method, so any one change re-evaluates all three conditions.
	 */
	public void setButtonLoginEnabled() {
		if (et_code.getText().toString().length() == 4
				&& telephone.getText().toString().length() == 11 && cb_clause.isChecked()) {
			btn_login.setEnabled(true);
			btn_login.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			btn_login.setEnabled(false);
			btn_login.setTextColor(context.getResources().getColor(R.color.text_enabled));
		}
	}
}
