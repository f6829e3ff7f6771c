package com.dranevo.taxi.client.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.Login;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Activity.Order.ChangeOrderActivity;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestApp;
import com.dranevo.taxi.client.TestServer;
import com.example.mydatepicker.wheelview.WheelView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeOrderActivityTest {

	/** Taps the row, and answers the address picker it opens with that place. */
	static void pick(Activity a, int row, String name, String city, double lat, double lng) {
		// Runs pending main-looper work first, since clicks pass only once the looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(row).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		// The result carries the place's name, its city, an address built as city plus name, and
		// its coordinates, under the extra keys the address rows expect.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address_name", name)
				.putExtra("address_city", city).putExtra("address_address", city + name)
				.putExtra("address_latitude", lat).putExtra("address_longitude", lng));
	}

	@Test
	public void changesTheOrderOnTheServer() {
		Login login = Users.login("13900001401");
		String old = Users.order(login, 0, "2001");
		Intent intent = new Intent().putExtra("change_order_type", 0).putExtra("change_old_order_id", old);
		ChangeOrderActivity change = Robolectric.buildActivity(ChangeOrderActivity.class, intent).setup().get();

		pick(change, R.id.layout_start_address, "春熙路", "成都", 30.657, 104.081);
		pick(change, R.id.layout_end_address, "乐山大佛", "乐山", 29.545, 103.773);
		// The new page is started only after the server answers, hence the wait on the next line
		// instead of an immediate check.
		change.findViewById(R.id.confirm).performClick();

		TestServer.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
		assertEquals(StartServiceActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		List<MyOrderList> orders = TestApp.orders(false);
		assertEquals(20, TestApp.order(old).getOrder_status());
		MyOrderList changed = orders.get(0);
		assertEquals("2003", changed.getLine_id());
		assertEquals("乐山大佛", changed.getLocations().getEnd().getAddress());
		assertEquals("春熙路", changed.getLocations().getStart().getAddress());
	}

	@Test
	public void theCharterCarCountRowSetsTheNumberOfCars() {
		Login login = Users.login("13900001406");
		String old = Users.order(login, 1, "2001");
		ChangeOrderActivity change = Robolectric.buildActivity(ChangeOrderActivity.class,
				new Intent().putExtra("change_order_type", 1).putExtra("change_old_order_id", old)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The car row is found by its default text "1辆" and clicked through its parent view.
		TextView cars = TestApp.withText(change.getWindow().getDecorView(), "1辆");
		((View) cars.getParent()).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Wheel item 2 is the third entry, so confirming with the popup's second button turns the
		// count from 1 into 3.
		TestApp.all(pop.getContentView(), WheelView.class).get(0).setCurrentItem(2);
		TestApp.all(pop.getContentView(), Button.class).get(1).performClick();
		assertEquals("3辆", cars.getText().toString());
	}

	@Test
	public void theCharterChangeIsRebuiltAfterRotation() {
		Login login = Users.login("13900001407");
		String old = Users.order(login, 1, "2001");
		ActivityController<ChangeOrderActivity> controller = Robolectric.buildActivity(ChangeOrderActivity.class,
				new Intent().putExtra("change_order_type", 1).putExtra("change_old_order_id", old)).setup();
		// recreate destroys the activity and builds it again with its saved state, as a rotation
		// does.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The charter page, rebuilt by the system, shows its car count again.
		assertTrue(TestApp.all(controller.get().getWindow().getDecorView(), TextView.class).stream()
				.anyMatch(v -> v.isShown() && v.getText().toString().endsWith("辆")));
	}

	@Test
	public void anOrderOnBoardCannotBeChanged() {
		Login login = Users.login("13900001405");
		String id = Users.order(login, 0, "2001");
		// Status 5 is pushed, then keep writes the order as the server now has it to the local
		// table, so the page opens on that status.
		TestServer.get().push(login.uid, 5, id);
		Users.keep(login, id);
		ChangeOrderActivity change = Robolectric.buildActivity(ChangeOrderActivity.class,
				new Intent().putExtra("change_order_type", 0).putExtra("change_old_order_id", id)).setup().get();
		pick(change, R.id.layout_start_address, "春熙路", "成都", 30.657, 104.081);
		pick(change, R.id.layout_end_address, "乐山大佛", "乐山", 29.545, 103.773);
		change.findViewById(R.id.confirm).performClick();
		assertEquals(change.getString(R.string.order_status_no_change), ShadowToast.getTextOfLatestToast());
		// After the refusal the server's status for the order is 4, not the 20 that a successful
		// change leaves on the old order.
		assertEquals(4, TestApp.order(id).getOrder_status());
	}
}
