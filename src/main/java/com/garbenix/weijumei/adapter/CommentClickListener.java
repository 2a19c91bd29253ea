/*
 * Opens the comment screen for the feed row whose comment icon was tapped. The row position comes
 * from the view's default tag, which FeedAdapter.getView sets. The extras are read from the
 * FeedItem at that position, together with the adapter's appClass.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.home.CommentActivity;

class CommentClickListener implements View.OnClickListener {
	final FeedAdapter adapter;

	CommentClickListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Reads the unkeyed tag, so the icon must be tagged with setTag(position), not with the
		// R.id.tag_key slot.
		int position = (Integer) v.getTag();
		try {
			Intent intent = new Intent();
			intent.setClass(adapter.context, CommentActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("commentNum", ((FeedItem) adapter.items
					.get(position)).getCommentNum());
			intent.putExtra("id", ((FeedItem) adapter.items.get(position))
					.getId());
			intent.putExtra("worksId", ((FeedItem) adapter.items
					.get(position)).getWorksId());
			intent.putExtra("appClass", adapter.appClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					R.anim.zoomin, R.anim.zoomin);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
