/*
 * Plain holder for a game's id, title, subtitle and logo, all strings with no checks; each reads
 * null until set, and gameId is kept as text, not a number.
 */
package com.garbenix.weijumei.bean;

public class GameInfo {
	private String gameId, title, subtitle, logo;

	public String getGameId() { return gameId; }
	public void setGameId(String gameId) { this.gameId = gameId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSubtitle() { return subtitle; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
}
