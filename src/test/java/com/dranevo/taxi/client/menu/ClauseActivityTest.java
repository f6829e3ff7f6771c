/*
 * Checks the terms page two ways. Opened from the settings button, it loads clause.html from
 * assets with the service-terms title and text. Opened with extra_clause 1 to 4, it loads the
 * matching page from a fixed table, and each of those asset files is opened to prove it exists.
 */
package com.dranevo.taxi.client.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Menu.ClauseActivity;
import com.dranevo.taxi.client.Activity.Menu.SetActivity;
import com.dranevo.taxi.client.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClauseActivityTest {

	@Test
	public void theTermsPageLoadsItsAssetAndEachClauseNumberHasItsPage() throws Exception {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.btn_clause).performClick();
		ClauseActivity clause = Robolectric.buildActivity(ClauseActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();

		String url = shadowOf((WebView) clause.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/clause.html", url);
		assertEquals(clause.getString(R.string.title_service_clause), ((TextView) clause.findViewById(R.id.tv_title)).getText().toString());
		// Strips the asset URL prefix to get the file name. The \A delimiter makes next() return
		// the whole file as one token.
		InputStream in = clause.getAssets().open(url.substring("file:///android_asset/".length()));
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("服务条款"));

		// each clause number opens its own page
		String[] pages = { "clause_kj.html", "clause.html", "coupon.html", "help.html" };
		for (int i = 1; i <= 4; i++) {
			clause = Robolectric.buildActivity(ClauseActivity.class,
					new Intent().putExtra("extra_clause", i)).setup().get();
			url = shadowOf((WebView) clause.findViewById(R.id.webView)).getLastLoadedUrl();
			// Number i maps to pages[i - 1], so 2 gives clause.html, the same page the settings
			// button opens.
			assertEquals("file:///android_asset/" + pages[i - 1], url);
			// open throws if the file is absent, so this checks that the page is packaged as well
			// as named.
			clause.getAssets().open(pages[i - 1]).close();
		}
	}
}
