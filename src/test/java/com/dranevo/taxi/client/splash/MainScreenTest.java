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
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** The shown views with that id. */
	static List<View> shown(View root, int id) {
		List<View> list = new ArrayList<View>();
		if (root.getId() == id && root.isShown()) {
			list.add(root);
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				list.addAll(shown(g.getChildAt(i), id));
			}
		}
		return list;
	}

	@Test
	public void opensWithTheMapTheServiceBarAndTheFormItsStartFromTheFix() throws Exception {
		TestServer.get();
		Field main = MainAttribute.class.getDeclaredField("main");
		main.setAccessible(true);
		main.set(null, null);// a fresh start, as in a new process
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View decor = a.getWindow().getDecorView();

		assertTrue(a.findViewById(R.id.bmapView) instanceof MapView);
		GBSlideBar bar = (GBSlideBar) a.findViewById(R.id.gbslidebar);
		assertTrue(bar.isShown());
		// the selected service's form is shown, its start filled from the stand-in fix (first gazetteer place)
		TestServer.waitFor(() -> shown(decor, R.id.tv_start_address).size() == 1
				&& ((TextView) shown(decor, R.id.tv_start_address).get(0)).getText().length() > 0);
		TextView start = (TextView) shown(decor, R.id.tv_start_address).get(0);
		assertTrue(start.getText().toString(), start.getText().toString().contains("观日路"));
		assertEquals("厦门市", MainAttribute.getInstance().getStartCity());
	}
}
