/*
 * Covers the actions on a single song, reachable from the player screen and from list rows: the
 * favourite heart, the rating, setting a ringtone, downloading as a free or a paid user, and
 * sharing. Where the app hands work to the system, the test plays the system's part.
 * MediaStoreOfDevice records media-store inserts, downloadEnds finishes a DownloadManager request
 * and broadcasts its end, and storage permissions are granted through the shadow application. Paid
 * tests first mark the in-app item as owned, so the app starts as purchased.
 */
package com.obnetra.quanotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.obnetra.quanotec.activity.MainActivity;
import com.obnetra.quanotec.android.util.IabHelper;
import com.quanotec.PlayerConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SongActionsTest extends AppTestBase {

	/**
	 * The host's part: the media store of a device on which an app of this target SDK
	 * names the ringtone's file (Robolectric's own store refuses _data).
	 */
	public static class MediaStoreOfDevice extends ContentProvider {
		/**
		 * Keeps each inserted row in order; ringtone holds the URI returned for the latest insert.
		 */
		final List<ContentValues> inserted = new ArrayList<ContentValues>();
		Uri ringtone;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			// Each insert's id is the insert count, so the first insert gets uri/1 and the second
			// uri/2. Tests compare the default ringtone against the latest of these.
			return ringtone = ContentUris.withAppendedId(uri, inserted.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Queries return null; the tests only check what was inserted.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static int colour(View view) {
		// Callers wait until the background is a ColorDrawable before calling this.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private View row(MainActivity main, int position) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.list_user_favourites_songs);
		// titles waits until the list has loaded before the row is built.
		titles(list);
		return list.getAdapter().getView(position, null, list);
	}

	private static void yes(android.app.Dialog dialog) {
		// The dialog may be a framework or a support AlertDialog. Either way its positive button
		// is clicked, and the looper is idled so the action runs.
		if (dialog instanceof AlertDialog) {
			((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		idle();
	}

	@Test
	public void heartShowsAndTogglesFavourite() throws Exception {
		MainActivity main = startApp();
		playerActivity player = play(main, 1);
		final View like = player.findViewById(R.id.iv_player_like);
		// The heart's colour is set in the background, so the test waits for a ColorDrawable
		// before reading it. 0xFF9E9E9E is the colour shown before the song is liked.
		waitFor(() -> like.getBackground() instanceof ColorDrawable);
		assertEquals(0xFF9E9E9E, colour(like));

		like.performClick();
		// Drawer position 1 shows the favourites list, which after one tap holds only the played
		// song.
		drawer(main, 1);
		assertEquals(Arrays.asList("Raas Raat"), titles((ListView) main.findViewById(R.id.list_user_favourites_songs)));
		assertEquals(0xFFD32F2F, colour(like));

		like.performClick();
		drawer(main, 1);
		assertEquals(Collections.emptyList(), titles((ListView) main.findViewById(R.id.list_user_favourites_songs)));

		// A fresh player screen for the same song reads the favourite state again and must show
		// the heart cleared.
		playerActivity reopened = Robolectric.buildActivity(playerActivity.class).setup().get();
		final View like2 = reopened.findViewById(R.id.iv_player_like);
		waitFor(() -> like2.getBackground() instanceof ColorDrawable);
		assertEquals(0xFF9E9E9E, colour(like2));
	}

	@Test
	public void ratingIsStoredAndShownInListAndPlayer() throws Exception {
		MainActivity main = startApp();
		playerActivity player = play(main, 0);
		((RatingBar) player.findViewById(R.id.ratingBar)).setRating(4f);
		// The rating is saved by a background task. Draining tasks before reopening the list lets
		// row 0 show it.
		finishTasks();
		main.findViewById(R.id.btn_recommandationlist).performClick();
		idle();
		finishTasks();
		assertEquals(4f, ((RatingBar) row(main, 0).findViewById(R.id.ratingBar)).getRating(), 0f);
		// A new player screen loads the rating by itself, so the test polls until it reads 4.
		playerActivity reopened = Robolectric.buildActivity(playerActivity.class).setup().get();
		final RatingBar again = (RatingBar) reopened.findViewById(R.id.ratingBar);
		waitFor(() -> again.getRating() == 4f);
	}

	/** The host's part: the download manager ends a download, saving what the server sent if it succeeds. */
	private static void downloadEnds(Context context, DownloadManager.Request request, int status) throws Exception {
		// Reads the destination and the URL from Robolectric's record of the request.
		ShadowDownloadManager.ShadowRequest download = shadowOf(request);
		File saved = new File(download.getDestination().getPath());
		// On success, the file is fetched from the URL the app gave, here the local server, and
		// written where the app asked. On failure nothing is written.
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			saved.getParentFile().mkdirs();
			Files.write(saved.toPath(), new URL(download.getUri().toString()).openStream().readAllBytes());
		}
		download.setStatus(status);
		// The app learns that the download ended only from this broadcast carrying the request's
		// id, and idling delivers it.
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download.getId()));
		idle();
	}

	@Test
	public void ringtoneFromPlayerAndRowIsSetOnceDownloaded() throws Exception {
		MainActivity main = startApp();
		playerActivity player = play(main, 0);
		// Registered under MediaStore.AUTHORITY, so the app's media-store inserts land in this
		// provider.
		MediaStoreOfDevice media = Robolectric.buildContentProvider(MediaStoreOfDevice.class).create(MediaStore.AUTHORITY).get();
		player.findViewById(R.id.iv_player_music).performClick();
		yes(ShadowDialog.getLatestDialog());
		// the permissions that the ringtone asked for start no song download
		Dialog before = ShadowDialog.getLatestDialog();
		// A permission result with the ringtone's request code must not start a song download: the
		// latest dialog stays the one from before.
		player.onRequestPermissionsResult(playerActivity.REQUEST_ID_MULTIPLE_PERMISSIONS,
				new String[] { Manifest.permission.MODIFY_AUDIO_SETTINGS }, new int[] { PackageManager.PERMISSION_GRANTED });
		finishTasks();
		assertSame(before, ShadowDialog.getLatestDialog());
		DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request, for the first song's ringtone path. Nothing is inserted or shown
		// until that download ends.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(PlayerConstants.SONGS_LIST2.get(0).getRingtonePath(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertTrue(media.inserted.isEmpty());
		assertNull(ShadowToast.getLatestToast());

		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Pankhida.wav");
		// Gives the file to be saved an artist in Robolectric's retriever, so the inserted row's
		// artist can be checked.
		ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Meera");
		downloadEnds(player, shadowOf(downloads).getRequest(0), DownloadManager.STATUS_SUCCESSFUL);
		ContentValues ringtone = media.inserted.get(0);
		assertEquals(saved.getAbsolutePath(), ringtone.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("Pankhida", ringtone.getAsString(MediaStore.MediaColumns.TITLE));
		assertEquals(saved.length(), (long) ringtone.getAsLong(MediaStore.MediaColumns.SIZE));
		assertEquals("Meera", ringtone.getAsString(MediaStore.Audio.Media.ARTIST));
		assertEquals(Boolean.TRUE, ringtone.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		// The default ringtone must be the URI the provider returned for this insert.
		assertEquals(media.ringtone, RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));

		// a failed download sets nothing and says so; tried again, it sets the ringtone
		row(main, 1).findViewById(R.id.ringtone).performClick();
		yes(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, shadowOf(downloads).getRequestCount());
		assertEquals(PlayerConstants.SONGS_LIST2.get(1).getRingtonePath(), shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());
		// A failed download shows a toast and inserts nothing, so inserted still holds one row.
		downloadEnds(main, shadowOf(downloads).getRequest(1), DownloadManager.STATUS_FAILED);
		assertEquals("Ringtone download failed", ShadowToast.getTextOfLatestToast());
		assertEquals(1, media.inserted.size());
		row(main, 1).findViewById(R.id.ringtone).performClick();
		yes(ShadowAlertDialog.getLatestAlertDialog());
		// The retry is the third request, at index 2.
		downloadEnds(main, shadowOf(downloads).getRequest(2), DownloadManager.STATUS_SUCCESSFUL);
		assertEquals("Raas Raat", media.inserted.get(1).getAsString(MediaStore.MediaColumns.TITLE));
		assertEquals(media.ringtone, RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Download complete...Ringtone is Set Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadAsFreeUserPromptsPurchaseAndSavesNothing() throws Exception {
		MainActivity main = startApp();
		playerActivity player = play(main, 0);
		player.findViewById(R.id.iv_player_download).performClick();
		// For a free user, the download prompt leads into the purchase flow, which fails, and no
		// file is written.
		yes(ShadowDialog.getLatestDialog());
		assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Superhits Of Kumarsanu /Pankhida.mp3").exists());
	}

	@Test
	public void downloadAsPaidUserSavesTheSong() throws Exception {
		IabHelper.ownItemForTest(PlayerConstants.InApp_Id, "EnglishGrammarBookPayLoad");
		MainActivity main = startApp();
		// Storage permissions are granted up front, so no permission request stands between the
		// tap and the download.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		main.findViewById(R.id.btn_recommandationlist).performClick();
		idle();
		row(main, 1).findViewById(R.id.download).performClick();
		final File saved = new File(Environment.getExternalStorageDirectory(), "Superhits Of Kumarsanu /Raas Raat.mp3");
		// The paid download runs in the background and reports in an alert dialog, so the test
		// polls the latest dialog's message.
		waitFor(() -> "Song download is completed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		InputStream served = new URL(PlayerConstants.SONGS_LIST2.get(1).getPath()).openStream();
		// The saved file must match, byte for byte, what the server serves for that song.
		assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void paidDownloadThatFailsSaysSo() throws Exception {
		IabHelper.ownItemForTest(PlayerConstants.InApp_Id, "EnglishGrammarBookPayLoad");
		MainActivity main = startApp();
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		playerActivity player = play(main, 0);
		View row = row(main, 1);
		// Stopping the server after the rows have loaded makes both the player's download and the
		// row's download fail.
		server.stop();
		player.findViewById(R.id.iv_player_download).performClick();
		yes(ShadowDialog.getLatestDialog());
		waitFor(() -> "Song download failed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		row.findViewById(R.id.download).performClick();
		waitFor(() -> "Song download failed".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Superhits Of Kumarsanu /Raas Raat.mp3").exists());
	}

	@Test
	public void shareFromPlayerRowAndDrawerSendsAppLink() throws Exception {
		MainActivity main = startApp();
		playerActivity player = play(main, 0);
		player.findViewById(R.id.iv_player_share).performClick();
		Intent sent = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The player sends plain text: the share sentence, a newline, then the app link.
		assertEquals(PlayerConstants.shareSentance + "\n" + PlayerConstants.AppLink, sent.getStringExtra(Intent.EXTRA_TEXT));

		row(main, 0).findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The row wraps its send intent in a chooser, so the send intent is read from
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// Drawer position 4 opens a chooser whose text ends with the app link.
		drawer(main, 4);
		chooser = shadowOf(main).getNextStartedActivity();
		Intent recommend = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(recommend.getStringExtra(Intent.EXTRA_TEXT).endsWith(PlayerConstants.AppLink));
	}
}
