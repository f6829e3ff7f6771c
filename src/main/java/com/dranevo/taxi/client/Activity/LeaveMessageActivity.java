/*
 * Screen where the passenger writes a message for the driver. The confirm button returns the text
 * to the caller as the "message" extra with RESULT_OK, then closes.
 */
package com.dranevo.taxi.client.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.R;

/**
 * 给司机留言，返回 message。
 */
public class LeaveMessageActivity extends PageActivity {
	private EditText et_message;

	public LeaveMessageActivity() {
		super(R.layout.ui_activity_leave_message);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_message));
		et_message = (EditText) findViewById(R.id.et_message);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			Intent data = new Intent();
			// Trimmed, so input of only spaces comes back as an empty string rather than as null.
			data.putExtra("message", et_message.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
		} else {
			// Any other clicked view goes to the base class handler.
			super.onClick(v);
		}
	}
}
