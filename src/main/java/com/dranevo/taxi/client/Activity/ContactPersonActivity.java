/*
 * Fills a name and phone pair from three places: the caller's extras, a tap on a recent contact
 * stored in ContactsDB, or a row chosen in the system phone picker. Nothing is returned until
 * confirm, which cleans and checks the number, saves the pair to ContactsDB and finishes.
 */
package com.dranevo.taxi.client.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.DB.ContactsDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.Phone;

import java.util.List;
import java.util.Map;

/**
 * 联系人：输入或从通讯录、最近联系人中选择姓名和手机号，可选是否短信通知。
 * 返回 name、telephone、need_sms（结果码 0）。
 */
public class ContactPersonActivity extends PageActivity implements AdapterView.OnItemClickListener {
	/**
	 * Request code for the phone picker, checked again in onActivityResult.
	 */
	private static final int REQUEST_CONTACTS = 1;
	private EditText et_name, et_phone;
	private CheckBox cb_sms;
	private List<Map<String, String>> list;

	public ContactPersonActivity() {
		super(R.layout.ui_activity_contact);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_contact));
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		cb_sms = (CheckBox) findViewById(R.id.cb_sms);
		et_name.setText(getIntent().getStringExtra("extra_contact_name"));
		et_phone.setText(getIntent().getStringExtra("extra_contact_phone"));
		findViewById(R.id.btn_contacts).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		// Recent contacts are read once; the same list backs the adapter, so a click position
		// indexes it directly.
		list = new ContactsDB().onReadDB();
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_2, new String[] {
				"contacts_name", "contacts_phone" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		et_name.setText(list.get(position).get("contacts_name"));
		et_phone.setText(list.get(position).get("contacts_phone"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_contacts:
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
					REQUEST_CONTACTS);
			break;
		case R.id.btn_confirm:
			onConfirm();
			break;
		default:
			// Other ids, such as the back icon, go to the base handler.
			super.onClick(v);
			break;
		}
	}

	private void onConfirm() {
		String name = et_name.getText().toString().trim();
		// Spaces and dashes are stripped, then a leading +86 dropped: "+86 1234-5678" becomes
		// "12345678".
		String phone = et_phone.getText().toString().replace(" ", "").replace("-", "");
		if (phone.startsWith("+86"))
			phone = phone.substring(3);
		// An empty number gets its own message before the format check runs.
		if (phone.equals("")) {
			ToastUtil.showToast(this, R.string.phone_no_null);
			return;
		}
		if (!Phone.isPhoneNumberValid(phone)) {
			ToastUtil.showToast(this, R.string.phone_format_error);
			return;
		}
		// Only a valid pair reaches ContactsDB.
		new ContactsDB().onWrite(name, phone);
		Intent data = new Intent();
		data.putExtra("name", name);
		data.putExtra("telephone", phone);
		data.putExtra("need_sms", cb_sms.isChecked() ? 1 : 0);
		// Result code 0 equals RESULT_CANCELED, so callers must look at the data, not for
		// RESULT_OK.
		setResult(0, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other requests, a cancelled pick or a reply without a data URI change nothing.
		if (requestCode != REQUEST_CONTACTS || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		// The projection order makes column 0 the display name and column 1 the number.
		Cursor c = getContentResolver().query(data.getData(), new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		if (c == null)
			return;
		try {
			if (c.moveToFirst()) {
				// A picked contact only fills the fields; the number is cleaned and checked later,
				// on confirm.
				et_name.setText(c.getString(0));
				et_phone.setText(c.getString(1));
			}
		} finally {
			// finally closes the cursor even when reading it throws.
			c.close();
		}
	}
}
