/*
 * Pairs a drawable resource id with a title string; the id reads 0 until set.
 */
package com.garbenix.weijumei.bean;

public class UserItem {
	private int iconRes;
	private String title;

	public int getIconRes() { return iconRes; }
	public void setIconRes(int iconRes) { this.iconRes = iconRes; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
