/*
 * Shows a list of campaign titles: the constructor hides the plain content text and sets one close
 * button, and setContent refills the body.
 */
package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.ActivityContent;
import com.dranevo.taxi.client.R;

/**
 * Campaign notice: one row per campaign title.
 */
public class MyActivityDetailsDialog extends BaseDailog {

	public MyActivityDetailsDialog(Activity context) {
		super(context);
		title("活动");
		tv_content.setVisibility(View.GONE);
		single(context.getString(R.string.mydailog_close));
	}

	public void setContent(ActivityContent content) {
		// Clearing first makes a repeated call replace the rows instead of adding to them; a null
		// content or list leaves the body empty.
		body.removeAllViews();
		if (content == null || content.getList() == null)
			return;
		for (ActivityContent.Item item : content.getList()) {
			TextView tv = text(15, 0xff333333);
			tv.setText(item.title);
			body.addView(tv);
		}
	}
}
