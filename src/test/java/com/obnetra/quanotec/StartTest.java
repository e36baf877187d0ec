package com.obnetra.quanotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.quanotec.activity.Fragment_About_Us;
import com.obnetra.quanotec.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensMainScreenWithToolbarDrawerAndHome() {
		MainActivity main = startApp();
		assertNotNull(main.getSupportActionBar());
		assertTrue(shown(main) instanceof Home_screen);
		ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
		assertEquals(11, drawer.getAdapter().getCount());
		assertEquals("Settings", drawer.getAdapter().getItem(10));
	}

	@Test
	public void homeShowsServiceCategoriesBannerAndLaunchInterstitialOnce() throws Exception {
		MainActivity main = startApp();
		final GridView grid = (GridView) main.findViewById(R.id.gv_home);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Dandiya Raas", ((Map<?, ?>) grid.getAdapter().getItem(1)).get("TAG_cat_name"));
		assertNotNull(main.findViewById(R.id.adView));
		// the launch interstitial's wait dialog closed when the ad stand-in failed to load
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(wait);
		assertFalse(wait.isShowing());
		assertFalse(Constant.interstialAdFlag);
	}

	@Test
	public void homeStaysEmptyWhenServiceIsDown() throws Exception {
		server.stop();
		MainActivity main = startApp();
		final GridView grid = (GridView) main.findViewById(R.id.gv_home);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void toolbarHomeActionBringsHomeScreenBack() {
		MainActivity main = startApp();
		drawer(main, 9);
		assertTrue(shown(main) instanceof Fragment_About_Us);
		shadowOf(main).clickMenuItem(R.id.action_search);
		idle();
		assertTrue(shown(main) instanceof Home_screen);
	}

	@Test
	public void quitAsksThenThanksAndGoesHome() {
		MainActivity main = startApp();
		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());

		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(thanks.isShowing());
		assertTrue(((TextView) shadowOf(thanks).getView()).getText().toString().startsWith("Thank you"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(thanks.isShowing());
		assertTrue(main.isFinishing());
	}
}
