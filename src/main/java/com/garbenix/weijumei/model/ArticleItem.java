/*
 * Plain data holder for one article row: ids for the item and its work, the author's nickname and
 * avatar URL, title, content, description, time, link and logo strings, and three int codes for
 * message status, review state and article type. Each field has a getter and setter except
 * gameUrl, which can only be set.
 */
package com.garbenix.weijumei.model;

public class ArticleItem {
	/**
	 * The int codes default to 0, so an item whose setters were never called reports 0 for each
	 * status.
	 */
	private int id, workId, msgStatus, reviewState, articleType;
	/**
	 * Time is kept as a string exactly as it was set; no parsing happens here.
	 */
	private String worksType, gameUrl, title, content, time, url, logo, nickname, headImgUrl, desc;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getWorkId() { return workId; }
	public void setWorkId(int workId) { this.workId = workId; }
	public String getWorksType() { return worksType; }
	public void setWorksType(String worksType) { this.worksType = worksType; }
	public void setGameUrl(String gameUrl) { this.gameUrl = gameUrl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getHeadImgUrl() { return headImgUrl; }
	public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public int getMsgStatus() { return msgStatus; }
	public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }
	public int getReviewState() { return reviewState; }
	public void setReviewState(int reviewState) { this.reviewState = reviewState; }
	public int getArticleType() { return articleType; }
	public void setArticleType(int articleType) { this.articleType = articleType; }
}
