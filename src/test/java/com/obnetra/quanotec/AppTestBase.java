/*
 * Base class for the app's Robolectric tests. Before each test it starts a WebServiceStub on
 * testdata.txt and resets the shared PlayerConstants state; after each it drains pending
 * AsyncTasks and stops the server. Its helpers launch the app through SplashActivity, tap through
 * the home grid, the drawer and the song lists, and build SongService from the intent the app
 * started. Background results come back on the main looper, so the helpers alternate idling that
 * looper with waiting, either by draining the serial executor or by polling a condition.
 */
package com.obnetra.quanotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.quanotec.activity.FragmentRecommandationActivity;
import com.obnetra.quanotec.activity.MainActivity;
import com.quanotec.MediaItem;
import com.quanotec.PlayerConstants;
import com.quanotec.SongService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.WebServiceStub;

/** Starts the web service stand-in with the tests' data and the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected WebServiceStub server;
	protected ServiceController<SongService> service;

	@Before
	public void startServer() throws Exception {
		server = WebServiceStub.start(0, getClass().getResource("/testdata.txt").getPath());
		// PlayerConstants fields are statics that outlive a test in the same JVM. Without this
		// reset, an earlier test's songs, purchase status, index, pause flag and handlers would
		// leak into the next test.
		PlayerConstants.SONGS_LIST.clear();
		PlayerConstants.SONGS_LIST2.clear();
		PlayerConstants.SONGS_LISTfav.clear();
		PlayerConstants.SONGS_LISTRecent.clear();
		PlayerConstants.StAtUs = "free";
		PlayerConstants.SONG_NUMBER = 0;
		PlayerConstants.SONG_PAUSED = true;
		PlayerConstants.SONG_CHANGE_HANDLER = null;
		PlayerConstants.PLAY_PAUSE_HANDLER = null;
	}

	@After
	public void stopServer() throws Exception {
		finishTasks();
		server.stop();
	}

	/** The launcher, then the activity that it started, pointed at the stand-in. */
	protected MainActivity startApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Set after the launcher, which writes webservice from resources, and before MainActivity
		// is built, so its first requests reach this test's server.
		PlayerConstants.webservice = "http://localhost:" + server.port() + "/";
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		return main;
	}

	protected Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
	}

	/** Taps the home screen's first category and builds the screen that it opened. */
	protected FragmentRecommandationActivity openCategory(MainActivity main) throws Exception {
		final GridView grid = (GridView) main.findViewById(R.id.gv_home);
		waitFor(() -> grid.getAdapter() != null);
		// The click goes to the image view inside the first cell. The intent it starts must name
		// FragmentRecommandationActivity, and that activity is then built from the intent.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		idle();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentRecommandationActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(FragmentRecommandationActivity.class, opened).setup().get();
	}

	/** Taps a drawer entry. */
	protected void drawer(MainActivity main, int position) {
		ListView list = (ListView) main.getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
		// Passing the position as both position and id drives the drawer's item listener as a tap
		// would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** The titles that a song list shows, once loaded. */
	protected static List<String> titles(final ListView list) throws Exception {
		waitFor(() -> list.getAdapter() != null);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.tv_songtitle)).getText().toString());
		}
		return titles;
	}

	/** Opens the recommendations, taps a song and builds the player that the app started. */
	protected playerActivity play(MainActivity main, int position) throws Exception {
		main.findViewById(R.id.btn_recommandationlist).performClick();
		idle();
		final ListView list = (ListView) main.findViewById(R.id.list_user_favourites_songs);
		titles(list);
		// Waits until the adapter shows as many rows as SONGS_LIST2 holds, so the tap indexes into
		// the fully loaded list.
		waitFor(() -> PlayerConstants.SONGS_LIST2.size() == list.getAdapter().getCount());
		tapSong(main, list, PlayerConstants.SONGS_LIST2, position);
		playerActivity player = Robolectric.buildActivity(playerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		finishTasks();
		return player;
	}

	/**
	 * Taps a song row; the host's part: the player plays the songs' URLs, and the service
	 * that the app started runs.
	 */
	protected void tapSong(Activity screen, ListView list, List<? extends MediaItem> songs, int position) {
		// Robolectric's media player prepares only sources registered with it. Each song here
		// lasts 60000 ms with no preparation delay, which is why advancing 60 seconds ends a song
		// in the tests.
		for (MediaItem song : songs) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new MediaInfo(60000, 0));
		}
		list.getAdapter().getView(position, null, list).performClick();
		// Robolectric does not run started services by itself, so the service the tap requested is
		// built from that intent, created and given one start command.
		service = Robolectric.buildService(SongService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(screen, SongService.class);
		// Reports SongService as running to ActivityManager, so a query of running services from
		// the app finds it.
		shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the web-service tasks started so far end, and delivers their results. */
	protected static void finishTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in order, so a marker queued now runs only after every task
		// queued before it. Waiting for the marker, then idling, delivers those tasks' results on
		// the main thread.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("timed out");
		}
		idle();
	}

	/** Runs the main looper until the background work has made the condition true. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds, sleeping 20 ms between checks so background threads can make
		// progress.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
