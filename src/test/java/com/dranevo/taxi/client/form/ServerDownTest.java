/*
 * Fills the form against a working server, then points the client at a loopback port where nothing
 * listens and checks what a failed request leaves on screen. Submitting must show the no-network
 * toast, start no screen and keep both the picked end and an enabled confirm button. Picking an
 * in-city end with the server already unreachable must show the same toast and still keep that
 * end.
 */
package com.dranevo.taxi.client.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dranevo.api.sdk.Config;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: with the server down the screen says the network fails (submitting; in-city car classes) and keeps the form. */
@RunWith(RobolectricTestRunner.class)
public class ServerDownTest {

	@Test
	public void submitWithTheServerDownShowsNoNetwork() throws Exception {
		Form f = new Form("13900000005");
		f.quote();
		// Switched only after quote(), so the fare request succeeds and only the submit meets the
		// closed port.
		Config.SERVER = closedPort();
		f.click(R.id.confirm);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(f.main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f.main).getNextStartedActivity());
		f.waitText(R.id.tv_end_address, "漳州站");
		assertTrue(f.shown(R.id.confirm).isEnabled());
	}

	@Test
	public void inCityCarClassesWithTheServerDownShowNoNetwork() throws Exception {
		Form f = new Form("13900000006").inCity();
		// Switched before open(), so every request the in-city form makes after opening fails.
		Config.SERVER = closedPort();
		f.open();
		f.pickEnd("厦门站");
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(f.main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertEquals("厦门站", f.text(R.id.tv_end_address));
	}

	/** A loopback address nothing listens on. */
	static String closedPort() throws Exception {
		// Port 0 lets the system pick a free port, bound to loopback only with a backlog of 1.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Closing frees the port, so later connections to it are refused. getLocalPort still
		// returns the bound number after the close.
		s.close();
		return "http://127.0.0.1:" + s.getLocalPort() + "/";
	}
}
