/*
 * Mutable holder for one feed entry: ids and ctime, the content, the linked work's type,
 * description, image and url, the author's and another user's nickname and head image, deletion
 * and comment data, like counts and state, share texts, and two flags. Each property is read or
 * written only through its getter or setter, and no setter checks its value, so anything,
 * including null, is stored as given.
 */
package com.garbenix.weijumei.bean;

public class DynamicItem {
	/**
	 * Ints read 0 until set, so a getter returning 0 cannot tell an unset value from a real 0;
	 * articleFlag and favoriteFlag have no setter in this class, so code using the setters alone
	 * leaves them 0.
	 */
	private int id, ctime, workId, isDel, commentId, commentNum, likeCount, likeState, articleFlag, favoriteFlag;
	/**
	 * Strings read null until set, so callers of these getters must handle null.
	 */
	private String content, worksType, worksDesc, imageUrl, worksUrl, nickname, headImgUrl, text, otherNickname, otherHeadImgUrl, commentContent, shareTitle, shareDesc, shareImg, shareUrl;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getCtime() { return ctime; }
	public void setCtime(int ctime) { this.ctime = ctime; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getWorkId() { return workId; }
	public void setWorkId(int workId) { this.workId = workId; }
	public String getWorksType() { return worksType; }
	public void setWorksType(String worksType) { this.worksType = worksType; }
	public String getWorksDesc() { return worksDesc; }
	public void setWorksDesc(String worksDesc) { this.worksDesc = worksDesc; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setWorksUrl(String worksUrl) { this.worksUrl = worksUrl; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getHeadImgUrl() { return headImgUrl; }
	public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getOtherNickname() { return otherNickname; }
	public void setOtherNickname(String otherNickname) { this.otherNickname = otherNickname; }
	public void setOtherHeadImgUrl(String otherHeadImgUrl) { this.otherHeadImgUrl = otherHeadImgUrl; }
	public int getIsDel() { return isDel; }
	public void setIsDel(int isDel) { this.isDel = isDel; }
	public int getCommentId() { return commentId; }
	public void setCommentId(int commentId) { this.commentId = commentId; }
	public String getCommentContent() { return commentContent; }
	public void setCommentContent(String commentContent) { this.commentContent = commentContent; }
	public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
	public void setLikeState(int likeState) { this.likeState = likeState; }
	public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
	public void setShareDesc(String shareDesc) { this.shareDesc = shareDesc; }
	public void setShareImg(String shareImg) { this.shareImg = shareImg; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
	public int getArticleFlag() { return articleFlag; }
	public int getFavoriteFlag() { return favoriteFlag; }
}
