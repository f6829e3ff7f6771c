/*
 * Reads every saved address from AddressDB once, when the view is built, and lists them through an
 * adapter in collect mode that also gets the same AddressDB; the empty-state layout shows only
 * when that read returns no rows.
 */
package com.dranevo.taxi.client.Activity.Address;

import android.view.View;
import android.widget.ListView;

import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.Adapter.EditAddressAdapter;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.R;

import java.util.List;
import java.util.Map;

/**
 * 地址管理：历史和收藏的地址，勾选即收藏/取消收藏。
 */
public class AddressActivity extends PageActivity {

	public AddressActivity() {
		super(R.layout.ui_activity_list);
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
}
