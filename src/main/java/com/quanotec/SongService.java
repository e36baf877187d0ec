/*
 * Plays songs in the background through the shared MyMediaPlayer, taking the song at SONG_NUMBER
 * from whichever list PlayerConstants.whichLIST names. On creation it installs two handlers in
 * PlayerConstants that screens use to drive it: SONG_CHANGE_HANDLER loads and plays the current
 * index, and PLAY_PAUSE_HANDLER starts or pauses. Preparation is asynchronous, and onPrepared
 * starts playback, begins a once-a-second progress tick and refreshes the screens. A finished song
 * is replayed under looping or handed to Controls.nextControl, and onDestroy removes the handlers
 * and listeners again.
 */
package com.quanotec;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.obnetra.quanotec.Home_screen;
import com.obnetra.quanotec.MyMediaPlayer;
import com.obnetra.quanotec.activity.Fragment_User_Favourite_Songs;
import com.obnetra.quanotec.playerActivity;

import java.util.ArrayList;

/**
 * Plays the chosen song of the current list in the background.
 */
public class SongService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	static final String TAG = "SongService";
	/**
	 * The player is shared by the whole process, so each service instance attaches its listeners
	 * to the same object, and onDestroy has to detach them.
	 */
	private MyMediaPlayer player = MyMediaPlayer.getInstance();
	private final Handler handler = new Handler();

	// sends PROGRESSBAR_HANDLER {position ms, duration ms, percent} while playing
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (player.isPlaying() && PlayerConstants.PROGRESSBAR_HANDLER != null) {
				int position = player.getCurrentPosition();
				int duration = player.getDuration();
				// Percent uses integer math: position 30000 of duration 60000 gives 50. A duration
				// of 0 gives 0 instead of dividing by zero.
				Integer[] values = { position, duration, duration > 0 ? position * 100 / duration : 0 };
				PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, values));
			}
			// The tick reposts itself whether or not it sent a message, so ticks resume after a
			// pause. Only removeCallbacks in playSong or onDestroy stops it.
			handler.postDelayed(this, 1000);
		}
	};

	/** The list that PlayerConstants.whichLIST names. */
	public static ArrayList<? extends MediaItem> currentList() {
		// Calling equals on the literal keeps a null whichLIST from throwing. Any unknown or null
		// value falls through to SONGS_LIST.
		if ("ListTwo".equals(PlayerConstants.whichLIST)) {
			return PlayerConstants.SONGS_LIST2;
		} else if ("ListFav".equals(PlayerConstants.whichLIST)) {
			return PlayerConstants.SONGS_LISTfav;
		} else if ("ListRecent".equals(PlayerConstants.whichLIST)) {
			return PlayerConstants.SONGS_LISTRecent;
		}
		return PlayerConstants.SONGS_LIST;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);

		PlayerConstants.SONG_CHANGE_HANDLER = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ArrayList<? extends MediaItem> list = currentList();
				// An index past the end of the current list is ignored, and whatever is playing
				// keeps playing.
				if (PlayerConstants.SONG_NUMBER >= list.size()) {
					return;
				}
				MediaItem item = list.get(PlayerConstants.SONG_NUMBER);
				PlayerConstants.SongURL = item.getPath();
				PlayerConstants.songName = item.getTitle();
				PlayerConstants.imagePath = item.getImagpath();
				playerActivity.songId = item.getid();
				playSong(PlayerConstants.SongURL);
			}
		};

		PlayerConstants.PLAY_PAUSE_HANDLER = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the exact string "play" starts playback. Any other object pauses, and only
				// if the player is playing; otherwise SONG_PAUSED stays as it was.
				if ("play".equals(msg.obj)) {
					player.start();
					PlayerConstants.SONG_PAUSED = false;
				} else if (player.isPlaying()) {
					player.pause();
					PlayerConstants.SONG_PAUSED = true;
				}
				refreshScreen();
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		playSong(PlayerConstants.SongURL);
		return START_STICKY;
	}

	private void playSong(String url) {
		// Stops the old song's ticks; onPrepared posts them again for the new song.
		handler.removeCallbacks(progress);
		try {
			// The player is reset before a new source is set. If reset, setDataSource or
			// prepareAsync throws, the error is logged and the song is shown as paused instead of
			// ending the service.
			player.reset();
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "Cannot play " + url, e);
			PlayerConstants.SONG_PAUSED = true;
			refreshScreen();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		PlayerConstants.SONG_PAUSED = false;
		handler.post(progress);
		refreshScreen();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Under "loop" the same URL is prepared again from the start.
		if ("loop".equals(PlayerConstants.looping)) {
			playSong(PlayerConstants.SongURL);
		} else {
			Controls.nextControl(this);
		}
	}

	// refreshes each screen that shows the song: the home and list screens' now-playing bars and,
	// once it has been created, the player; a screen not built yet throws and is skipped
	private static void refreshScreen() {
		try {
			Home_screen.changeUI();
		} catch (Exception e) {
			Log.w(TAG, "Home screen not shown");
		}
		try {
			Fragment_User_Favourite_Songs.changeUI();
		} catch (Exception e) {
			Log.w(TAG, "List screen not shown");
		}
		try {
			if (playerActivity.getInstance() != null) {
				playerActivity.changeUI();
			}
		} catch (Exception e) {
			Log.w(TAG, "Player not shown");
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(progress);
		player.reset();
		player.setOnPreparedListener(null);
		player.setOnCompletionListener(null);
		PlayerConstants.SONG_CHANGE_HANDLER = null;
		PlayerConstants.PLAY_PAUSE_HANDLER = null;
		PlayerConstants.SONG_PAUSED = true;
		super.onDestroy();
	}
}
