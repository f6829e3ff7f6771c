/*
 * Runs under Robolectric against the application object started from the manifest. It checks the
 * singleton and the city database file, how prepareCityList builds sections, start positions and a
 * city map, and that isLogin depends only on a token stored encrypted under TokenAndUid.
 */
package com.dranevo.taxi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dranevo.api.sdk.model.passanger.Token;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Adapter.City.CityAdapter;
import com.dranevo.taxi.client.Bean.City;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startsFromTheManifestAndPreparesTheCityList() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.getInstance());
		// The city database must already sit in the app's private data directory once the
		// application has started.
		assertTrue(new File("/data/data/com.dranevo.taxi.client/city.db").isFile());

		List<City> cities = app.getCityDB().getAllCity();
		assertTrue(cities.size() > 10);
		// With true the cities are grouped by initial, and the location section comes first.
		app.prepareCityList(cities, true);
		assertEquals(CityAdapter.Location_title, app.getSections().get(0));
		// The location section holds one entry, the default city from resources, not a city from
		// the list.
		assertEquals(app.getString(R.string.default_city), app.getMap().get(CityAdapter.Location_title).get(0).getCity());
		// Every input city stays in the city list, so the sizes match.
		assertEquals(cities.size(), app.getCityList().size());
	}

	@Test
	public void sectionsByInitialWithTheirStartPositions() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.prepareCityList(Arrays.asList(new City("北京市", "beijing"), new City("重庆市", "chongqing"),
				new City("成都市", "chengdu"), new City("?", "")), true);
		// "?" has empty pinyin and goes under "#", which is sorted before the letters; Beijing
		// falls under B, and Chongqing and Chengdu share C.
		assertEquals(Arrays.asList(CityAdapter.Location_title, "#", "B", "C"), app.getSections());
		// Each position is where a section starts: the location section at 0 with one entry, "#"
		// at 1 with one, B at 2 with one, so C starts at 3.
		assertEquals(Arrays.asList(0, 1, 2, 3), app.getPositions());
		assertEquals(2, app.getMap().get("C").size());

		// With false, the letter sections give way to a single open-cities title after the
		// location section.
		app.prepareCityList(Arrays.asList(new City("北京市", "beijing")), false);
		assertEquals(Arrays.asList(CityAdapter.Location_title, CityAdapter.open_title), app.getSections());
	}

	@Test
	public void loggedInOnlyWithAStoredToken() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// A new application has no stored token, so it is not logged in.
		assertFalse(app.isLogin());
		Token token = new Token(app);
		token.uid = "u1";
		token.access_token = "t1";
		// Storing the token is enough: isLogin and getUid read it back from the encrypted
		// preferences.
		SharedPreEncryptUtil.putStringEncryptValue(app, SharedPreEncryptUtil.TokenAndUid, token);
		assertTrue(app.isLogin());
		assertEquals("u1", app.getUid());
	}
}
