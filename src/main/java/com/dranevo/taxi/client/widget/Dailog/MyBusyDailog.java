package com.dranevo.taxi.client.widget.Dailog;

import android.content.Context;

import com.dranevo.taxi.client.R;

/**
 * "No car available" notice for an order: the pushed text as title, "time\nstart→end" as content.
 */
public class MyBusyDailog extends BaseDailog {

	public MyBusyDailog(Context context) {
		super(context);
		single(context.getString(R.string.mydailog_know));
	}

	public void setTitle(String text) {
		title(text);
	}

	public void setContent(String text) {
		tv_content.setText(text);
	}
}
