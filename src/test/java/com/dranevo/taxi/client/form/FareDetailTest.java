package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.dranevo.taxi.client.widget.Drag.FareDetailDragLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: tapping the price opens the fare sheet over the blurred screen, with what the form asks to pay. */
@RunWith(RobolectricTestRunner.class)
public class FareDetailTest {

	@Test
	public void thePriceOpensTheFareSheet() throws Exception {
		Form f = new Form("13900000012");
		f.quote();
		String pay = f.text(R.id.tv_pay);
		f.click(R.id.layout_price);
		final FareDetailDragLayout sheet = TestApp.all(f.main.getWindow().getDecorView(), FareDetailDragLayout.class).get(0);
		TestServer.waitFor(() -> sheet.isOpen());
		assertEquals(pay, ((TextView) sheet.getContentView().findViewById(R.id.tv_pay)).getText().toString());
	}
}
