/*
 * Shows the about screen: a contact phone and mail chosen by build variant, the app version, and
 * several rows whose taps open the dialer. initView writes the texts, and onClick later reads them
 * back, so the number dialed is whatever each row displays. A long press on iv_pubiao opens a
 * dialog showing the configured environment and the channel number.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dranevo.api.sdk.Config;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.ChannelName;
import com.dranevo.taxi.client.Util.VersionInfo;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;

public class AboutActivity extends BaseBBXActivity {
	@InjectView(R.id.tv_qita)
	TextView tv_qita;
	@InjectView(R.id.tv_version)
	TextView tv_version;
	@InjectView(R.id.tv_dong)
	TextView tv_dong;
	@InjectView(R.id.tv_xi)
	TextView tv_xi;
	@InjectView(R.id.tv_mail)
	TextView tv_mail;
	@InjectView(R.id.tv_zhong)
	TextView tv_zhong;
	@InjectView(R.id.tv_telkf)
	TextView tv_telkf;
	@InjectView(R.id.tv_nan)
	TextView tv_nan;
	@InjectView(R.id.iv_pubiao)
	ImageView iv_pubiao;
	@InjectView(R.id.tv_bei)
	TextView tv_bei;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already present when the base class's
		// onCreate runs.
		setContentView(R.layout.acticity_about);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setTitle(R.string.app_introduce);
		// Only the bbx and tianshang variants set these texts; any other variant keeps the
		// layout's own phone and mail, and a tap on tv_telkf then dials that layout text.
		switch (VersionUtils.getVersionType(context)) {
		case bbx:
			tv_telkf.setText(Value.TEL_KF);
			tv_mail.setText("service@company.example");
			break;
		case tianshang:
			tv_telkf.setText(Value.TEL_TSX);
			tv_mail.setText("help@company.example");
			break;
		}
		tv_version.setText(String.format(getString(R.string.text_version),
				VersionInfo.getVersion(this)));
		//长按查看环境
		iv_pubiao.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final MyAlertDailog dialog = new MyAlertDailog(AboutActivity.this);
				String huanjing= "";
				// Env values 0, 1 and 2 each pick a label; any other value leaves huanjing empty,
				// giving an empty title and content that starts with a newline.
				switch(Config.getInstance().Env){
				case 0:
					huanjing="环境：开发";
					break;
				case 1:
					huanjing="环境：测试";
					break;
				case 2:
					huanjing="环境：正式";
					break;
				}
				dialog.setTitle(huanjing);
				dialog.setContent(huanjing+"\n渠道编号："+ChannelName.getAppMetaData(AboutActivity.this));
				dialog.setSingle(getString(R.string.mydailog_know));
				dialog.show();
				dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
					@Override
					public void onClickSingle() {
						dialog.dismiss();
					}
				});
				// Returning false leaves the long press unconsumed by this listener.
				return false;
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	@OnClick({ R.id.tv_telkf, R.id.tv_xi, R.id.tv_nan, R.id.tv_dong,
			R.id.tv_zhong, R.id.tv_bei,R.id.tv_qita })
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			super.onClick(v);
			break;
		// tv_telkf dials its whole text, while the rows below go through onTeljiaMeng, which drops
		// a prefix first; ACTION_DIAL only opens the dialer with the number filled in and places
		// no call.
		case R.id.tv_telkf:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tv_telkf.getText().toString()));
			context.startActivity(intent);
			break;
		case R.id.tv_xi:
		case R.id.tv_nan:
		case R.id.tv_dong:
		case R.id.tv_zhong:
		case R.id.tv_bei:
		case R.id.tv_qita:
			onTeljiaMeng((TextView) v);
			break;
		}
	}

	/**
	 * Dials the row's text after removing its first six characters, e.g. a 17-character text
	 * yields its last 11; a text of six characters or fewer is dialed unchanged.
	 */
	public void onTeljiaMeng(TextView v) {
		String phonr = v.getText().toString();
		if (phonr != null && phonr.length() > 6)
			phonr = phonr.substring(6, phonr.length());
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phonr));
		context.startActivity(intent);
	}
}
