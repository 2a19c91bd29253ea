/*
 * Keeps the single ImageView of an ImageAdapter row and the adapter that created it.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;

public class ImageHolder {
	public ImageView image;
	final ImageAdapter owner;

	public ImageHolder(ImageAdapter owner) {
		this.owner = owner;
	}
}
