/*
 * Drives playback end to end. Tapping a song starts SongService, whose prepared player updates the
 * now-playing bar and the player screen. The player's controls, progress, shuffle, back and search
 * buttons are then checked against the shared MyMediaPlayer and PlayerConstants. The main looper's
 * clock is advanced to let songs run out, since tapSong registers each song as 60 seconds long.
 * Two tests start from a category list instead: one clears the player screen's statics first, the
 * other makes a song's source fail to open.
 */
package com.obnetra.quanotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetra.quanotec.activity.FragmentRecommandationActivity;
import com.obnetra.quanotec.activity.MainActivity;
import com.quanotec.PlayerConstants;
import com.quanotec.SongService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

public class PlaybackTest extends AppTestBase {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int colour(android.app.Activity activity, int id) {
		return ((ColorDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getColor();
	}

	private static void advance(int seconds) {
		// idleFor moves the paused main looper's clock forward and runs everything due in that
		// span, including the service's once-a-second progress ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void tappingSongPlaysItShowsNowPlayingAndOpensPlayer() throws Exception {
		MainActivity main = startApp();
		playerActivity player = play(main, 0);
		assertTrue(MyMediaPlayer.getInstance().isPlaying());
		assertEquals("Pankhida", text(main, R.id.textNowPlaying));
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutPlayingSong).getVisibility());
		assertEquals("Pankhida", text(player, R.id.tv_song_name));
		assertEquals("Meera", text(player, R.id.tv_sinsger_name));
	}

	@Test
	public void controlsPlayPauseNextPreviousProgressRepeatAndStop() throws Exception {
		MainActivity main = startApp();
		playerActivity player = play(main, 0);
		MyMediaPlayer mp = MyMediaPlayer.getInstance();

		// the first song ends with no control touched: the player shows the next one
		advance(60);
		assertEquals(1, PlayerConstants.SONG_NUMBER);
		assertEquals("Raas Raat", text(player, R.id.tv_song_name));
		// From index 1, next goes back to index 0, so the list wraps at its end.
		player.findViewById(R.id.iv_next).performClick();
		idle();
		assertEquals(0, PlayerConstants.SONG_NUMBER);
		assertEquals("Pankhida", text(player, R.id.tv_song_name));
		player.findViewById(R.id.iv_prev).performClick();
		idle();
		assertEquals("Raas Raat", text(player, R.id.tv_song_name));

		// the button shows play while paused and pause while playing, from the tap on
		player.findViewById(R.id.iv_play).performClick();
		// The colour changes on the click itself, before idle lets the service handle the pause.
		assertEquals(0xFF43A047, colour(player, R.id.iv_play));
		idle();
		assertTrue(PlayerConstants.SONG_PAUSED);
		assertFalse(mp.isPlaying());
		player.findViewById(R.id.iv_play).performClick();
		assertEquals(0xFFFBC02D, colour(player, R.id.iv_play));
		idle();
		assertTrue(mp.isPlaying());

		advance(3);
		// the last tick of the progress, once a second, came two or three seconds in
		assertTrue(text(player, R.id.t_start_time).matches("00:0[23]"));
		// The end time is the registered 60000 ms shown as minutes and seconds.
		assertEquals("01:00", text(player, R.id.t_end_time));
		// About 3 s into a 60 s song gives 3000 * 100 / 60000 = 5 percent, and a tick at 2 s gives
		// 3, so the bar shows at least 3.
		assertTrue(((ProgressBar) player.findViewById(R.id.progressBar)).getProgress() >= 3);

		// The two taps switch shuffle on and then off, and each 60-second advance lets exactly one
		// song finish.
		player.findViewById(R.id.iv_player_shuffle).performClick();
		advance(60);
		assertEquals("Raas Raat", text(player, R.id.tv_song_name));
		player.findViewById(R.id.iv_player_shuffle).performClick();
		advance(60);
		assertEquals("Pankhida", text(player, R.id.tv_song_name));

		// back on the list, its now-playing bar follows the bar's own controls
		player.findViewById(R.id.back).performClick();
		// The list screen's own next and pause buttons act on the same player. After pause, its
		// play button is visible.
		main.findViewById(R.id.btnNext).performClick();
		idle();
		assertEquals("Raas Raat", text(main, R.id.textNowPlaying));
		main.findViewById(R.id.btnPause).performClick();
		idle();
		assertFalse(mp.isPlaying());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnPlay).getVisibility());

		main.findViewById(R.id.btnStop).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.linearLayoutPlayingSong).getVisibility());
		// Stop hides the bar and asks for SongService to stop. Robolectric only records that
		// request, so the test destroys the controller itself to run onDestroy, which resets the
		// player.
		assertEquals(SongService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(mp.isPlaying());
	}

	@Test
	public void categorySongPreparedBeforePlayerScreenOpensAndPlays() throws Exception {
		FragmentRecommandationActivity category = openCategory(startApp());
		ListView list = (ListView) category.findViewById(R.id.list_user_favourites_songs);
		titles(list);
		// as in a new process: no player screen has been built yet
		for (Field field : playerActivity.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && (View.class.isAssignableFrom(field.getType())
					|| field.getType() == playerActivity.class)) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		tapSong(category, list, PlayerConstants.SONGS_LIST, 1);
		// the song is prepared and the screens refreshed before the player is built
		finishTasks();

		playerActivity player = Robolectric.buildActivity(playerActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
		assertTrue(MyMediaPlayer.getInstance().isPlaying());
		// Index 1 of the category's SONGS_LIST is the song expected here.
		assertEquals("Tali Taal", text(player, R.id.tv_song_name));
	}

	@Test
	public void songThatCannotBeOpenedShowsAsNotPlaying() throws Exception {
		FragmentRecommandationActivity category = openCategory(startApp());
		ListView list = (ListView) category.findViewById(R.id.list_user_favourites_songs);
		titles(list);
		// Makes opening this song's source throw, so playSong's catch marks the song paused. The
		// player screen then shows the paused colour on its button.
		ShadowMediaPlayer.addException(DataSource.toDataSource(PlayerConstants.SONGS_LIST.get(1).getPath()), new IOException("gone"));
		tapSong(category, list, PlayerConstants.SONGS_LIST, 1);
		playerActivity player = Robolectric.buildActivity(playerActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
		finishTasks();
		assertFalse(MyMediaPlayer.getInstance().isPlaying());
		assertTrue(PlayerConstants.SONG_PAUSED);
		assertEquals(0xFF43A047, colour(player, R.id.iv_play));
	}

	@Test
	public void volumeBarSetsMusicVolumeAndMuteToggles() throws Exception {
		playerActivity player = play(startApp(), 0);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		VerticalSeekBar volume = (VerticalSeekBar) player.findViewById(R.id.seekBar1);
		// The bar's maximum equals the music stream's maximum, so progress maps one to one onto
		// volume steps.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		volume.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Each tap on the volume icon toggles mute on the music stream.
		player.findViewById(R.id.iv_player_volume).performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		player.findViewById(R.id.iv_player_volume).performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void playerToolbarBackClosesAndSearchOpensMain() throws Exception {
		playerActivity player = play(startApp(), 0);
		player.findViewById(R.id.search).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		player.findViewById(R.id.back).performClick();
		// Back finishes the player screen.
		assertTrue(player.isFinishing());
	}
}
