package com.dranevo.taxi.client.Activity.Address;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Adapter.EditAddressAdapter;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.R;

import java.util.List;
import java.util.Map;

/**
 * 地址管理：历史和收藏的地址，勾选即收藏/取消收藏。
 */
public class AddressActivity extends BaseBBXActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ui_activity_list);
		isRefreshOrder = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_address));
		AddressDB db_address = new AddressDB();
		List<Map<String, String>> list = db_address.onReadDB();
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new EditAddressAdapter(this, list, EditAddressAdapter.TYPE_COLLECT, db_address));
		findViewById(R.id.layout_nodata).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initData() {
	}
}
