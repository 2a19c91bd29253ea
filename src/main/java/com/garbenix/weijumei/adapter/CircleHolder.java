/*
 * Plain holder grouping the avatar, text, image, icon and grid views of one row, tied to the
 * FeedAdapter passed in at construction.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.customize.NoScrollGridView;
import com.garbenix.weijumei.customize.RoundImageView;

class CircleHolder {
	public RoundImageView avatar;
	public TextView nameText;
	public TextView timeText;
	public TextView contentText;
	public TextView countText;
	public TextView replyText;
	public TextView praiseText;
	public ImageView image;
	public ImageView icon;
	public NoScrollGridView gridView;
	final FeedAdapter owner;

	CircleHolder(FeedAdapter owner) {
		super();
		this.owner = owner;
	}
}
