// FeedAdapter 单图行（circle_single_pic_item）的 ViewHolder
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class DoubleImageHolder {
	public RoundImageView avatar;
	public TextView nameText;
	public TextView timeText;
	public TextView contentText;
	public TextView countText;
	public TextView replyText;
	public TextView praiseText;
	public ImageView image;
	public ImageView icon;
	public ImageView pic;

	/**
	 * The constructor stores nothing, not even the FeedAdapter argument; every field stays null
	 * until the code building the row assigns it.
	 */
	DoubleImageHolder(FeedAdapter owner) {
	}
}
