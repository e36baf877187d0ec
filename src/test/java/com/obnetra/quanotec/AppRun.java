/*
 * Launches the app in Robolectric against a local WebServiceStub on a port the system picks. It
 * then prints the app name, the category names on the home grid and the drawer entries. It has no
 * assertions.
 */
package com.obnetra.quanotec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.obnetra.quanotec.activity.MainActivity;
import com.quanotec.PlayerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.WebServiceStub;

/**
 * Starts the app from its launcher in Robolectric, against the web service stand-in
 * started on a free port, and prints what the home screen shows:
 * mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		WebServiceStub server = WebServiceStub.start(0, "stubs/stubserver/data.txt");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// This is set after the launcher has run, because SplashActivity.onCreate overwrites
			// webservice from resources. MainActivity is built only afterwards, so its requests go
			// to the local server.
			PlayerConstants.webservice = "http://localhost:" + server.port() + "/";
			MainActivity main = Robolectric.buildActivity(MainActivity.class,
					shadowOf(splash).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) main.findViewById(R.id.gv_home);
			// Polls up to 500 times at 20 ms, about ten seconds, idling the main looper so the
			// grid's background load can deliver its adapter. If the adapter never arrives,
			// nothing is printed under the categories.
			for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println(main.getString(R.string.app_name) + ", home screen categories:");
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				System.out.println("  " + ((Map<?, ?>) grid.getAdapter().getItem(i)).get("TAG_cat_name"));
			}
			System.out.println("Drawer:");
			ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
			for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
				System.out.println("  " + drawer.getAdapter().getItem(i));
			}
		} finally {
			server.stop();
		}
	}
}
