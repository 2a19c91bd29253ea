/*
 * Turns a tap on a comment's delete text into deleteComment, using the Integer position tag that
 * CommentAdapter sets on each bind to find the comment and its id.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.model.CommentItem;

class ReplyClickListener implements View.OnClickListener {

	final CommentAdapter adapter;

	ReplyClickListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		CommentItem item = (CommentItem) adapter.comments.get(position);
		adapter.deleteComment(item.getId(), position);
	}
}
