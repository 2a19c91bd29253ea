// FeedAdapter 推荐作品行（circle_relative_item）的 ViewHolder
package com.garbenix.weijumei.adapter;

import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class RelativeHolder {
	public RoundImageView avatar;
	public TextView nameText;
	public TextView timeText;
	public TextView contentText;
	public TextView countText;
	public TextView replyText;
	public TextView praiseText;
	public ImageView image;
	public ImageView icon;
	public RelativeLayout container;
	public ImageView picture;
	public TextView title;
	public TextView gameBadge;

	/**
	 * The constructor stores nothing; all fields, including container, picture, title and
	 * gameBadge beyond the plain row's set, stay null until the code building the row assigns
	 * them.
	 */
	RelativeHolder(FeedAdapter owner) {
	}
}
