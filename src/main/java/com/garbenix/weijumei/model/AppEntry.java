/*
 * Plain data holder for one app entry: id, name, description, image URL, link and note link, an
 * int iconRes, a builtIn flag, and int type, class, attention count, works id and status codes. It
 * is Serializable so it can travel in Intents or Bundles; each field has a getter and setter
 * except createTime, which can only be set.
 */
package com.garbenix.weijumei.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing its
 * fields changes that value.
 */
public class AppEntry implements Serializable {
	/**
	 * Unset ints read as 0 and unset strings as null, so an entry filled only partly reports 0 for
	 * its codes.
	 */
	private int id, iconRes, appType, type, appClass, attentionNum, worksId, status;
	private String name, description, imgUrl, url, noteUrl, createTime;
	/**
	 * builtIn defaults to false until setBuiltIn(true) is called.
	 */
	private boolean builtIn;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public int getIconRes() { return iconRes; }
	public void setIconRes(int iconRes) { this.iconRes = iconRes; }
	public boolean isBuiltIn() { return builtIn; }
	public void setBuiltIn(boolean builtIn) { this.builtIn = builtIn; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getNoteUrl() { return noteUrl; }
	public void setNoteUrl(String noteUrl) { this.noteUrl = noteUrl; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public int getAppType() { return appType; }
	public void setAppType(int appType) { this.appType = appType; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getAppClass() { return appClass; }
	public void setAppClass(int appClass) { this.appClass = appClass; }
	public int getAttentionNum() { return attentionNum; }
	public void setAttentionNum(int attentionNum) { this.attentionNum = attentionNum; }
	public int getWorksId() { return worksId; }
	public void setWorksId(int worksId) { this.worksId = worksId; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
}
