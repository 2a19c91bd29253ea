/*
 * Caches the picture and remove icon views of one PhotoGridAdapter cell, with its adapter.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;

public class PhotoViewHolder {
	public ImageView imageView;
	public ImageView removeView;
	
	final PhotoGridAdapter owner;

	public PhotoViewHolder(PhotoGridAdapter adapter) {
		this.owner = adapter;
	}
}
