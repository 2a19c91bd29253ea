/*
 * Plain data holder for one voice entry: long id and size, url, name and time strings. The voice
 * delete handler compares getId against the manager's currentVoiceId; uid can only be set.
 */
package com.garbenix.weijumei.model;

public class VoiceItem {
	private long id, size;
	private int uid;
	private String url, name, time;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size = size; }
	public void setUid(int uid) { this.uid = uid; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
