/*
 * A download progress dialog built in code rather than from a layout: a title line above a
 * MyProgressBar, with 20 dp padding and a full-width bar 24 dp high. MyUpdateLoad shows it for a
 * forced download and updates it through the two getters. Neither the back key nor a touch outside
 * can close it.
 */
package com.dranevo.taxi.client.UpdateChecker.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevo.taxi.client.R;

/**
 * 强制更新的下载进度框，不可取消。
 */
public class MyUpdateDailog extends Dialog {
	private MyProgressBar progressBar;
	private TextView tv_title;

	public MyUpdateDailog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// dp converted to pixels with the display density; at density 3 the padding is 60 px.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		tv_title = new TextView(context);
		tv_title.setText(R.string.downloading);
		progressBar = new MyProgressBar(context);
		layout.addView(tv_title);
		// The bar's height is set explicitly so the centred percentage text has room; the width
		// follows the dialog.
		layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (24 * context.getResources().getDisplayMetrics().density)));
		setContentView(layout);
	}

	public MyProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getTitleView() {
		return tv_title;
	}
}
