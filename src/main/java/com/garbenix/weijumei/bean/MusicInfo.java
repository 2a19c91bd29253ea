/*
 * Holds one music track's id, title, artist, duration, size, url, album name and album id, plus a
 * selection flag that callers flip with setSelected. Longs read 0 and strings null until set.
 */
package com.garbenix.weijumei.bean;

public class MusicInfo {
	private long id, duration, size, albumId;
	private String title, artist, url, album;
	/**
	 * Starts false; only setSelected changes it, so a list of these can carry each track's pick
	 * state.
	 */
	private boolean selected;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getArtist() { return artist; }
	public void setArtist(String artist) { this.artist = artist; }
	public long getDuration() { return duration; }
	public void setDuration(long duration) { this.duration = duration; }
	public void setSize(long size) { this.size = size; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public void setAlbum(String album) { this.album = album; }
	public void setAlbumId(long albumId) { this.albumId = albumId; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
