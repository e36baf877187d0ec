/*
 * Holds one song's text fields, paths and numbers through plain getters and setters with no
 * checks. Every field starts as null or zero until its setter runs.
 */
package com.quanotec;

/**
 * One song of the service's lists.
 */
public class MediaItem {

	private String id;
	private String title;
	private String artist;
	private String album;
	private String composer;
	private long duration;
	/**
	 * This is the address that FragmentRecommandationActivity copies into PlayerConstants.SongURL
	 * when it starts SongService.
	 */
	private String path;
	private String ringtonePath;
	private String downloadpath;
	private long albumId;
	/**
	 * FragmentRecommandationActivity loads this into each row with Picasso and copies it into
	 * PlayerConstants.imagePath on a tap.
	 */
	private String imagpath;

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRingtonePath() {
		return ringtonePath;
	}

	public void setRingtonePath(String ringtonePath) {
		this.ringtonePath = ringtonePath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public String getImagpath() {
		return imagpath;
	}

	public void setImagpath(String imagpath) {
		this.imagpath = imagpath;
	}
}
