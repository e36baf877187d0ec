package com.quanotec;

/**
 * A song of the recent history list (SONGS_LISTRecent).
 */
public class MediaItemRecent extends MediaItem {
}
