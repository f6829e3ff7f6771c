package com.dranevo.taxi.client.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void opensWithTheMapTheServiceBarAndTheFormItsStartFromTheFix() throws Exception {
		TestServer.get();
		TestApp.reset();// a fresh start, as in a new process
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View decor = a.getWindow().getDecorView();

		assertTrue(a.findViewById(R.id.bmapView) instanceof MapView);
		GBSlideBar bar = (GBSlideBar) a.findViewById(R.id.gbslidebar);
		assertTrue(bar.isShown());
		// the selected service's form is shown, its start filled from the stand-in fix (first gazetteer place)
		TestServer.waitFor(() -> TestApp.shown(decor, R.id.tv_start_address).size() == 1
				&& ((TextView) TestApp.shown(decor, R.id.tv_start_address).get(0)).getText().length() > 0);
		// TestApp.shown is used because the wait above demanded exactly one shown
		// tv_start_address, so index 0 is that field.
		TextView start = (TextView) TestApp.shown(decor, R.id.tv_start_address).get(0);
		// The text doubles as the failure message, so a wrong address shows what was there.
		assertTrue(start.getText().toString(), start.getText().toString().contains("观日路"));
		assertEquals("厦门市", MainAttribute.getInstance().getStartCity());
	}
}
