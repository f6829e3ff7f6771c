/*
 * Shows the user's name, phone and sex in one formatted text. initView fills it from values cached
 * on the application object. When logged in, initData requests fresh info, and a reply carrying a
 * User with non-null info redraws the same text.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.Info;
import com.dranevo.api.sdk.model.passanger.Return.User;
import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.RequestUtils;

/**
 * 个人资料：姓名、手机、性别，先显示本地的，再从服务器刷新。
 */
public class PersonalDataActivity extends PageActivity {
	private TextView tv_content;

	public PersonalDataActivity() {
		super(R.layout.ui_activity_order_info);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_personal));
		tv_content = (TextView) findViewById(R.id.tv_content);
		show(mApplication.user_name, mApplication.user_phone, mApplication.user_sex);
	}

	@Override
	protected void initData() {
		if (mApplication.isLogin())
			RequestUtils.requestInfo(this);
	}

	/**
	 * Null fields become "" so the format never prints "null". The phone is reformatted only when
	 * it is non-empty.
	 */
	private void show(String name, String phone, String sex) {
		tv_content.setText(String.format(getString(R.string.ui_personal), name == null ? "" : name,
				phone == null || phone.equals("") ? "" : FormatUtil.onFormatTelephone(phone), sex == null ? "" : sex));
	}

	@Override
	public void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
		// A failed or unrelated reply leaves the cached values on screen.
		if (data_type == DATA_TYPE.INFO && data_status == DATA_STATUS.SUCCESS && object instanceof User
				&& ((User) object).info != null) {
			Info info = ((User) object).info;
			show(info.user_name, info.phone, info.sex);
		}
	}
}
