/*
 * Serializable record of one comment image; only url can be read back, while id and compressedUrl
 * can only be set.
 */
package com.garbenix.weijumei.model;

import java.io.Serializable;

public class CommentImage implements Serializable {
	private int id;
	private String compressedUrl, url;

	public void setId(int id) { this.id = id; }
	public void setCompressedUrl(String compressedUrl) { this.compressedUrl = compressedUrl; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
