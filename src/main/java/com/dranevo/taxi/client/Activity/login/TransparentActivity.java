/*
 * Closes itself inside onCreate and sets no content view, so it never shows anything of its own.
 */
package com.dranevo.taxi.client.Activity.login;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明页：点击下载通知时把应用带回前台，自身立即关闭。
 */
public class TransparentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
