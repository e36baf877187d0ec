package com.obnetra.quanotec;

import android.media.MediaPlayer;

/**
 * The one player that SongService plays through.
 */
public class MyMediaPlayer extends MediaPlayer {

	private static MyMediaPlayer instance;

	public static synchronized MyMediaPlayer getInstance() {
		if (instance == null) {
			instance = new MyMediaPlayer();
		}
		return instance;
	}
}
