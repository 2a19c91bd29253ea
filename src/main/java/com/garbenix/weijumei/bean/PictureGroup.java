/*
 * Holds an image group's name, item count and cover; being Serializable, it can travel in an
 * Intent or Bundle as a serializable extra.
 */
package com.garbenix.weijumei.bean;

import java.io.Serializable;

public class PictureGroup implements Serializable {
	private String name, cover;
	private int count;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public String getCover() { return cover; }
	public void setCover(String cover) { this.cover = cover; }
}
