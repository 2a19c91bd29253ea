package com.garbenix.weijumei.adapter;

import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

/**
 * Row views of one comment. replyText is the delete control.
 */
class CommentHolder {

	public RoundImageView avatar;
    public TextView nameText;
    public TextView contentText;
    public TextView timeText;

    public TextView replyText;
	final CommentAdapter owner;

	CommentHolder(CommentAdapter owner) {
		this.owner = owner;
	}
}
