/*
 * Exercises the navigation drawer's entries against the local web service. The tests cover the
 * notifications list and its dialog, the in-app purchase path for a free user, an owned item and
 * an item owned with a foreign payload, the links for rating and more apps, the about screen and
 * the settings checkbox. Entries are tapped by position, so every test depends on the drawer's
 * entry order.
 */
package com.obnetra.quanotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.CustomDialogClass;
import com.obnetra.quanotec.activity.Fragment_About_Us;
import com.obnetra.quanotec.activity.Fragment_Setting;
import com.obnetra.quanotec.activity.Fragment_notification;
import com.obnetra.quanotec.activity.MainActivity;
import com.obnetra.quanotec.android.util.IabHelper;
import com.obnetra.quanotec.android.util.Purchase;
import com.quanotec.PlayerConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerScreensTest extends AppTestBase {

	/**
	 * Takes the next started activity, requires it to be a view intent, and returns its data URI
	 * as a string.
	 */
	private static String opened(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void notificationsListMessagesAndShowOneInDialog() throws Exception {
		MainActivity main = startApp();
		drawer(main, 2);
		assertTrue(shown(main) instanceof Fragment_notification);
		final ListView list = (ListView) main.findViewById(R.id.list_notification);
		waitFor(() -> list.getAdapter() != null);
		// The two messages come from testdata.txt; row 1 is the second message.
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("Dandiya night playlist", ((TextView) row.findViewById(R.id.tv_noti_msg)).getText().toString());
		assertEquals("2026-10-05", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());

		row.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialogClass);
		assertEquals("Dandiya night playlist", ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
		// Pressing the dialog's yes button must dismiss it.
		dialog.findViewById(R.id.btn_yes).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void purchaseFullVersionFailsAndAppStaysFree() {
		MainActivity main = startApp();
		drawer(main, 6);
		// With no item owned, accepting the purchase prompt ends in the "Purchase Error" toast,
		// and the status stays free.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
		assertEquals("free", PlayerConstants.StAtUs);
	}

	@Test
	public void ownedItemFoundAtStartMakesAppPaid() {
		// Marks the app's item as owned with the expected payload before the app checks purchases
		// at start.
		IabHelper.ownItemForTest(PlayerConstants.InApp_Id, "EnglishGrammarBookPayLoad");
		MainActivity first = startApp();
		assertEquals("purchased", PlayerConstants.StAtUs);
		assertEquals("purchased", first.getSharedPreferences(MainActivity.MY_PREFS_INAPP, Context.MODE_PRIVATE).getString("status", null));

		// A second launch works from the stored status: the ad view is absent, and the purchase
		// entry reports that the item is already bought.
		MainActivity main = startApp();
		assertNull(main.findViewById(R.id.adView));
		drawer(main, 6);
		assertEquals("Already Purchased", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownedItemWithForeignPayloadIsNotTakenAsPaid() {
		// The same item is owned, but under another payload. The app must not accept it, either in
		// PlayerConstants or in its preferences.
		IabHelper.ownItemForTest(PlayerConstants.InApp_Id, "another app's payload");
		MainActivity main = startApp();
		assertEquals("free", PlayerConstants.StAtUs);
		assertEquals("free", main.getSharedPreferences(MainActivity.MY_PREFS_INAPP, Context.MODE_PRIVATE).getString("status", "free"));
		// Consumes the item that ownItemForTest marked as owned.
		new IabHelper(main, "").consumeAsync(new Purchase(PlayerConstants.InApp_Id, ""), null);
	}

	@Test
	public void rateCommentsAndMoreAppsOpenTheirLinks() {
		MainActivity main = startApp();
		drawer(main, 3);
		// Positions 3 and 7 both open the app's own store link. Position 8 and the notification
		// screen's more-apps row open a store search.
		assertEquals(PlayerConstants.AppLink, opened(main));
		drawer(main, 7);
		assertEquals(PlayerConstants.AppLink, opened(main));
		drawer(main, 8);
		assertTrue(opened(main).contains("play.google.com/store/search"));
		drawer(main, 2);
		main.findViewById(R.id.rl_moreapp2).performClick();
		assertTrue(opened(main).contains("play.google.com/store/search"));
	}

	@Test
	public void aboutUsShowsAboutText() {
		MainActivity main = startApp();
		drawer(main, 9);
		assertTrue(shown(main) instanceof Fragment_About_Us);
		assertEquals(main.getString(R.string.about_text), ((TextView) shown(main).getView()).getText().toString());
	}

	@Test
	public void settingsCheckBoxStoresChoiceAndMoreAppsOpensLink() {
		MainActivity main = startApp();
		drawer(main, 10);
		assertTrue(shown(main) instanceof Fragment_Setting);
		android.content.SharedPreferences pref = main.getSharedPreferences("MyInappPref2", 0);
		// The stored choice starts as "Paid" in MyInappPref2, and one tap on the checkbox writes
		// "free".
		assertEquals("Paid", pref.getString("checked", null));
		main.findViewById(R.id.checkBox1).performClick();
		assertEquals("free", pref.getString("checked", null));
		main.findViewById(R.id.rl_moreapp2).performClick();
		assertTrue(opened(main).contains("play.google.com/store/search"));
	}
}
