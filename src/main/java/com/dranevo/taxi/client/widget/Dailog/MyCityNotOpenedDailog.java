package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;

/**
 * Notice that the current city is not served yet; it has no buttons and is closed by its caller.
 */
public class MyCityNotOpenedDailog extends BaseDailog {

	public MyCityNotOpenedDailog(Activity context) {
		super(context);
		title(null);
		tv_content.setText("当前城市暂未开通服务，敬请期待");
		btn_left.setVisibility(android.view.View.GONE);
		btn_right.setVisibility(android.view.View.GONE);
	}
}
