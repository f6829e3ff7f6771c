package com.dranevo.taxi.client.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.R;

/**
 * 给司机留言，返回 message。
 */
public class LeaveMessageActivity extends BaseBBXActivity {
	private EditText et_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ui_activity_leave_message);
		isRefreshOrder = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_message));
		et_message = (EditText) findViewById(R.id.et_message);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			Intent data = new Intent();
			data.putExtra("message", et_message.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
