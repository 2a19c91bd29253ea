/*
 * Plain data holder for one comment: its id, the commenter's uid, nickname and avatar URL, the
 * text, an original uid and nickname, plus commentTime and an isDel flag, both ints. Each field
 * has a getter and setter with no checks.
 */
package com.garbenix.weijumei.model;

public class CommentItem {
	/**
	 * isDel is an int flag, not a boolean; like commentTime it reads 0 until set.
	 */
	private int id, originalUid, commentUid, commentTime, isDel;
	private String originalNickname, content, headImgUrl, nickname;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getOriginalUid() { return originalUid; }
	public void setOriginalUid(int originalUid) { this.originalUid = originalUid; }
	public String getOriginalNickname() { return originalNickname; }
	public void setOriginalNickname(String originalNickname) { this.originalNickname = originalNickname; }
	public int getCommentUid() { return commentUid; }
	public void setCommentUid(int commentUid) { this.commentUid = commentUid; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getCommentTime() { return commentTime; }
	public void setCommentTime(int commentTime) { this.commentTime = commentTime; }
	public int getIsDel() { return isDel; }
	public void setIsDel(int isDel) { this.isDel = isDel; }
	public String getHeadImgUrl() { return headImgUrl; }
	public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
}
