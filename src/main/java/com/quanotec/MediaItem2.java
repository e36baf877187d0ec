package com.quanotec;

/**
 * A song of the recommendations list (SONGS_LIST2).
 */
public class MediaItem2 extends MediaItem {
}
