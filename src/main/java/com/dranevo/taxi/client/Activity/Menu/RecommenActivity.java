/*
 * Builds a recommendation text from a format string and the app name, and shows it. The share
 * button sends that same text as plain text through the system share chooser.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.R;

/**
 * 推荐给好友：用系统分享发送推荐语。
 */
public class RecommenActivity extends PageActivity {
	/**
	 * Built once in initView and reused by onClick, so the shown and the shared text always match.
	 */
	private String content;

	public RecommenActivity() {
		super(R.layout.ui_activity_recommend);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_recommend));
		content = String.format(getString(R.string.ui_recommend_content), getString(R.string.app_name));
		((TextView) findViewById(R.id.tv_content)).setText(content);
		findViewById(R.id.btn_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_share) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(intent, getString(R.string.ui_share)));
		} else {
			super.onClick(v);
		}
	}
}
