/*
 * Turns a tap on a comment row into a reply target on ArticleFavoriteScanActivity, mapping the
 * list position to a comment index in a way that depends on isSelf.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.model.CommentItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	private final ArticleFavoriteScanActivity activity;
	
	ItemClickListener(ArticleFavoriteScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			if (activity.isSelf == 1) {
				CommentItem item = (CommentItem) activity.comments.get(position);
				activity.setReplyTarget(position, item);
			} else if (position > 0) {
				CommentItem item = (CommentItem) activity.comments.get(position-1);
				activity.setReplyTarget(position, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
