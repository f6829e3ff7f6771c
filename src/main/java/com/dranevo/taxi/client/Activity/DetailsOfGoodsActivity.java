/*
 * Edits the goods fields of the shared ChangeAttribute: initView selects the stored choices and
 * message, initData asks DetailsOfGoodsTask for option labels and relabels the buttons when it
 * calls onFinish, and confirm writes the selection back. Weight and volume codes are array index
 * plus one, so code 2 selects WEIGHT[1].
 */
package com.dranevo.taxi.client.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.Bean.Attribute.ChangeAttribute;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.DetailsOfGoodsTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快件物品信息：重量（1 0-5kg，2 6-10kg，3 11-15kg）、体积（1 小，2 中，3 大）和留言，写入 ChangeAttribute。
 * 选项的文字取自服务器（DetailsOfGoodsTask 存下的 weight_json、volume_json），取不到时用布局里的。
 */
public class DetailsOfGoodsActivity extends PageActivity implements DetailsOfGoodsTask.OnFinishListener {
	private static final int[] WEIGHT = { R.id.rb_weight_1, R.id.rb_weight_2, R.id.rb_weight_3 };
	private static final int[] VOLUME = { R.id.rb_volume_1, R.id.rb_volume_2, R.id.rb_volume_3 };
	private RadioGroup rg_weight, rg_volume;
	private EditText et_message;

	public DetailsOfGoodsActivity() {
		super(R.layout.ui_activity_goods);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_goods));
		rg_weight = (RadioGroup) findViewById(R.id.rg_weight);
		rg_volume = (RadioGroup) findViewById(R.id.rg_volume);
		et_message = (EditText) findViewById(R.id.et_message);
		ChangeAttribute attr = ChangeAttribute.getInstance();
		// A stored code of 0 means no choice, leaving the group unchecked.
		if (attr.getGoodsWeight() > 0)
			rg_weight.check(WEIGHT[attr.getGoodsWeight() - 1]);
		if (attr.getGoodsVolume() > 0)
			rg_volume.check(VOLUME[attr.getGoodsVolume() - 1]);
		et_message.setText(attr.getMessage_KJ());
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The listener is set before getInstance and cleared in desotryItems, so the task drops
		// this page once it is destroyed.
		DetailsOfGoodsTask.setOnFinishListener(this);
		DetailsOfGoodsTask.getInstance(this, mApplication);
	}

	@Override
	public void onFinish() {
		label(rg_weight, SharedPreEncryptUtil.weight_json);
		label(rg_volume, SharedPreEncryptUtil.volume_json);
	}

	private void label(RadioGroup group, String key) {
		try {
			// An unsaved key yields an empty string, which fails to parse, and the catch keeps the
			// layout's labels; labels go to children in order, so a list of two renames only the
			// first two buttons.
			JSONArray list = new JSONObject(SharedPreUtil.getStringValue(this, key, "")).getJSONArray("list");
			for (int i = 0; i < group.getChildCount() && i < list.length(); i++) {
				((RadioButton) group.getChildAt(i)).setText(list.getString(i));
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void desotryItems() {
		DetailsOfGoodsTask.setOnFinishListener(null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			// With nothing checked the group returns -1, indexOf gives -1 and the code becomes 0,
			// so the stored value is left as it was.
			int weight = indexOf(WEIGHT, rg_weight.getCheckedRadioButtonId()) + 1;
			int volume = indexOf(VOLUME, rg_volume.getCheckedRadioButtonId()) + 1;
			ChangeAttribute attr = ChangeAttribute.getInstance();
			// The message is always overwritten, and an empty box clears it.
			attr.setMessage_KJ(et_message.getText().toString().trim());
			if (weight > 0)
				attr.setGoodsWeight(weight);
			if (volume > 0)
				attr.setGoodsVolume(volume);
			// RESULT_OK carries no data; callers read the choices from ChangeAttribute.
			setResult(RESULT_OK, new Intent());
			finish();
		} else {
			super.onClick(v);
		}
	}

	private static int indexOf(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id)
				return i;
		}
		return -1;
	}
}
