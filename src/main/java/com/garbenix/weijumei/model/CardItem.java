/*
 * Plain data holder for one card: cover image, title, description, creation date and three URLs
 * for viewing, sharing and preview, plus a public flag, comment, like and browse counts and the
 * like state, all as ints. Every field has a public getter and setter with no logic.
 */
package com.garbenix.weijumei.model;

public class CardItem {
	/**
	 * isPublic and likeState are int codes rather than booleans and read 0 until set.
	 */
	private int id, isPublic, commentNum, likeCount, browseNum, likeState;
	/**
	 * Strings stay null until set, so readers must handle a missing URL.
	 */
	private String coverUrl, title, description, createDate, url, shareUrl, preUrl;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getCoverUrl() { return coverUrl; }
	public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getShareUrl() { return shareUrl; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
	public int getIsPublic() { return isPublic; }
	public void setIsPublic(int isPublic) { this.isPublic = isPublic; }
	public int getCommentNum() { return commentNum; }
	public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
	public int getLikeCount() { return likeCount; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
	public int getBrowseNum() { return browseNum; }
	public void setBrowseNum(int browseNum) { this.browseNum = browseNum; }
	public String getPreUrl() { return preUrl; }
	public void setPreUrl(String preUrl) { this.preUrl = preUrl; }
	public int getLikeState() { return likeState; }
	public void setLikeState(int likeState) { this.likeState = likeState; }
}
