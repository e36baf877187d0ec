/*
 * Turns player commands into messages on the static handlers in PlayerConstants. A command is
 * dropped when its handler is null, or, for next and previous, when the current list is empty.
 */
package com.quanotec;

import android.content.Context;

/**
 * The player's controls: they talk to SongService through its handlers.
 */
public class Controls {

	public static void playControl(Context context) {
		sendMessage("play");
	}

	public static void pauseControl(Context context) {
		sendMessage("pause");
	}

	public static void nextControl(Context context) {
		changeSong(1);
	}

	public static void previousControl(Context context) {
		changeSong(-1);
	}

	private static void sendMessage(String message) {
		if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
			PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
		}
	}

	// moves SONG_NUMBER within the current list, wrapping at its ends
	private static void changeSong(int step) {
		int size = SongService.currentList().size();
		if (size == 0 || PlayerConstants.SONG_CHANGE_HANDLER == null) {
			return;
		}
		// Adding size keeps the sum non-negative before the %. For example, at SONG_NUMBER 0 with
		// step -1 and size 5, (0 - 1 + 5) % 5 = 4, which is the last song.
		PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step + size) % size;
		PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
	}
}
