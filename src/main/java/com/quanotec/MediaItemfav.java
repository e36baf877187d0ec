package com.quanotec;

/**
 * A song of the favourites list (SONGS_LISTfav).
 */
public class MediaItemfav extends MediaItem {
}
