/*
 * Plain data holder for one feed entry and the widest model here: ids for the entry, its uid and
 * its work, the nickname and avatar, work URL, type, image, title and description, the post's
 * title, content, image and description, share and edit links, a raw List of images, and many int
 * counters and flags. Getters and setters are plain field access with no validation, so an entry
 * carries exactly what its filler supplied.
 */
package com.garbenix.weijumei.model;

import java.util.List;

public class FeedItem {
	/**
	 * Flags such as isArticle, isSelf, isGame, isCollect and isPublic are ints rather than
	 * booleans, and createTime and auditTime are ints as well; every one reads 0 until set.
	 */
	private int id, uid, worksId, commentNum, createTime, auditTime, articleType, isArticle, isSelf, likeNum, isGame, likeState, isCollect, isPublic, appClass, focusState;
	/**
	 * String fields stay null until set, so readers must handle missing links or images.
	 */
	private String worksUrl, worksType, title, headImgUrl, nickname, content, worksImg, worksDesc, worksTitle, imageUrl, description, shareUrl, editUrl;
	/**
	 * images is a raw List, so each element comes back as Object and readers must cast it.
	 */
	private List images;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getUid() { return uid; }
	public void setUid(int uid) { this.uid = uid; }
	public int getWorksId() { return worksId; }
	public void setWorksId(int worksId) { this.worksId = worksId; }
	public String getWorksUrl() { return worksUrl; }
	public void setWorksUrl(String worksUrl) { this.worksUrl = worksUrl; }
	public String getWorksType() { return worksType; }
	public void setWorksType(String worksType) { this.worksType = worksType; }
	public int getCommentNum() { return commentNum; }
	public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getHeadImgUrl() { return headImgUrl; }
	public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public int getCreateTime() { return createTime; }
	public void setCreateTime(int createTime) { this.createTime = createTime; }
	public int getAuditTime() { return auditTime; }
	public void setAuditTime(int auditTime) { this.auditTime = auditTime; }
	/**
	 * Returns the same list object that was set, not a copy, so changes through either reference
	 * are shared.
	 */
	public List getImages() { return images; }
	public void setImages(List images) { this.images = images; }
	public int getArticleType() { return articleType; }
	public void setArticleType(int articleType) { this.articleType = articleType; }
	public int getIsArticle() { return isArticle; }
	public void setIsArticle(int isArticle) { this.isArticle = isArticle; }
	public int getIsSelf() { return isSelf; }
	public void setIsSelf(int isSelf) { this.isSelf = isSelf; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getLikeNum() { return likeNum; }
	public void setLikeNum(int likeNum) { this.likeNum = likeNum; }
	public int getIsGame() { return isGame; }
	public void setIsGame(int isGame) { this.isGame = isGame; }
	public int getLikeState() { return likeState; }
	public void setLikeState(int likeState) { this.likeState = likeState; }
	public String getWorksImg() { return worksImg; }
	public void setWorksImg(String worksImg) { this.worksImg = worksImg; }
	/**
	 * worksDesc has a setter but no getter, so it cannot be read back from this class.
	 */
	public void setWorksDesc(String worksDesc) { this.worksDesc = worksDesc; }
	public String getWorksTitle() { return worksTitle; }
	public void setWorksTitle(String worksTitle) { this.worksTitle = worksTitle; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getShareUrl() { return shareUrl; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
	public String getEditUrl() { return editUrl; }
	public void setEditUrl(String editUrl) { this.editUrl = editUrl; }
	public int getIsCollect() { return isCollect; }
	public void setIsCollect(int isCollect) { this.isCollect = isCollect; }
	public int getIsPublic() { return isPublic; }
	public void setIsPublic(int isPublic) { this.isPublic = isPublic; }
	public int getAppClass() { return appClass; }
	public void setAppClass(int appClass) { this.appClass = appClass; }
	public int getFocusState() { return focusState; }
	public void setFocusState(int focusState) { this.focusState = focusState; }
}
