/*
 * Handles the button shown on the user's own posts: it reads the row position from the default tag
 * and calls requestLikeStatus with that item's id.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.model.FeedItem;

class LikeButtonClickListener implements View.OnClickListener {
	final FeedAdapter adapter;

	LikeButtonClickListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		adapter.requestLikeStatus(((FeedItem) adapter.items.get(position)).getId(), position);
	}
}
