/*
 * Simple pair of an int icon and a title string for one menu entry.
 */
package com.garbenix.weijumei.model;

public class MenuItem {
	private int icon;
	private String title;

	public int getIcon() { return icon; }
	public void setIcon(int icon) { this.icon = icon; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
