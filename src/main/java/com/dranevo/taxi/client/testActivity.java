/*
 * Test screen that loads the main_cj layout and at once inflates its four ViewStubs for time,
 * address, price and contact, so every section shows from the start.
 */
package com.dranevo.taxi.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewStub;

public class testActivity extends Activity {
	ViewStub stub_time, stub_address, stub_price_info, stub_contact_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_cj);
		stub_time = (ViewStub) findViewById(R.id.stub_time);
		stub_address = (ViewStub) findViewById(R.id.stub_address);
		stub_price_info = (ViewStub) findViewById(R.id.stub_price_info);
		stub_contact_info = (ViewStub) findViewById(R.id.stub_contact_info);
		// A ViewStub inflates only once, because it removes itself from the hierarchy, so this
		// code must run only once.
		stub_time.inflate();
		stub_address.inflate();
		stub_price_info.inflate();
		stub_contact_info.inflate();
	}

}
