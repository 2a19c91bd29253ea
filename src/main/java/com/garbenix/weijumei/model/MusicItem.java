/*
 * Plain data holder for one music file: id, url, name and time strings, and size kept as a long;
 * uid can be set but has no getter.
 */
package com.garbenix.weijumei.model;

public class MusicItem {
	private int id, uid;
	private long size;
	private String url, name, time;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setUid(int uid) { this.uid = uid; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size = size; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
