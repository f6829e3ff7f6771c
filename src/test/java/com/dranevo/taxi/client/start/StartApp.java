package com.dranevo.taxi.client.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranevo.taxi.client.Activity.Guide.GuideActivity;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.TestServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; surefire runs only *Test classes): starts the stand-in server, the application from the
 * manifest and its launcher activity, follows the screens the app opens (finishing the guide on a first launch)
 * until the main screen has its start, prints them and saves the main screen as target/main-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.get();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen;
		while (true) {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + screen.getClass().getName());
			if (screen instanceof MainActivity) {
				break;
			}
			if (screen instanceof GuideActivity) {// a person pages to the end and taps start
				ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				for (int i = 0; i < pager.getChildCount(); i++) {
					View b = pager.getChildAt(i).findViewById(R.id.btn_start);
					if (b.getVisibility() == View.VISIBLE) {
						b.performClick();
					}
				}
			}
			final Activity s = screen;
			TestServer.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
			intent = shadowOf(s).getNextStartedActivity();
		}
		TestServer.waitFor(() -> MainAttribute.getInstance().getStartName() != null
				&& MainAttribute.getInstance().getStartName().length() > 0);
		final long until = System.currentTimeMillis() + 1000;
		TestServer.waitFor(() -> System.currentTimeMillis() > until);// let the screen show it
		System.out.println("start: " + MainAttribute.getInstance().getStartName());

		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/main-screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}
}
