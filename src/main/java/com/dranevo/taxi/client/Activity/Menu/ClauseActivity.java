/*
 * Shows one bundled HTML page in a WebView, chosen by the int extra extra_clause. Values 1 to 4
 * each load their own asset page and set a matching title.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.InjectView;

import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.R;

/**
 * 条款
 */
public class ClauseActivity extends BaseBBXActivity {
	@InjectView(R.id.webView)
	WebView webview;
	private String uir_kj = "file:///android_asset/clause_kj.html";
	private String uir_service = "file:///android_asset/clause.html";
	private String uir_coupon = "file:///android_asset/coupon.html";
	private String uir_help = "file:///android_asset/help.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_clause);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			// getInt gives 0 when the key is absent, and 0 or any value outside 1 to 4 matches no
			// case, leaving the WebView empty and the title unchanged; an intent with no extras at
			// all is handled the same way.
			switch (intent.getExtras().getInt("extra_clause")) {
			case 1:
				webview.loadUrl(uir_kj);
				setTitle(getString(R.string.title_express_clause));
				break;
			case 2:
				webview.loadUrl(uir_service);
				setTitle(getString(R.string.title_service_clause));
				break;
			case 3:
				webview.loadUrl(uir_coupon);
				setTitle(getString(R.string.title_coupon_clause));
				break;
			case 4:
				webview.loadUrl(uir_help);
				setTitle(getString(R.string.title_help));
				break;
			}
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			super.onClick(v);
			break;
		}
	}
}
