package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;

import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.taxi.client.R;

/**
 * Notice that an order was reassigned (model 0) or cancelled by customer service (model 1).
 * setModel fills the dialog and shows it.
 */
public class MyTypeDailog extends BaseDailog {

	public MyTypeDailog(Activity context) {
		super(context);
		single(context.getString(R.string.mydailog_know));
	}

	public void setModel(int model, Msgs.Data msgs_data) {
		title(model == 0 ? "订单已改派" : "订单已被客服取消");
		String text = null;
		if (msgs_data != null)
			text = msgs_data.getText() != null ? msgs_data.getText() : msgs_data.getContent();
		tv_content.setText(text != null ? text
				: (model == 0 ? "您的订单已改派给其他司机" : "您的订单已被客服取消"));
		if (!isShowing())
			show();
	}
}
