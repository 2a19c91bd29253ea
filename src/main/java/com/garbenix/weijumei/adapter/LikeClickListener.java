/*
 * Handles taps on the like icon. Without a session id it opens the login screen; otherwise it
 * sends the item's current like state to the server through FeedAdapter.sendLikeState.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.LoginActivity;

class LikeClickListener implements View.OnClickListener {
	final FeedAdapter adapter;

	LikeClickListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// An empty or null session id is treated as logged out, so no request is made.
		if (TextUtils.isEmpty(LoadApp.getSessionId())) {
			Intent intent = new Intent(LoadApp.getAppContext(),
					LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					R.anim.expand_in, R.anim.expand_in);
		} else {
			// Keyed tag, matching the setTag(R.id.tag_key, position) calls in getView.
			int position = (Integer) v.getTag(R.id.tag_key);
			adapter.sendLikeState(((FeedItem) adapter.items.get(position))
					.getId(), ((FeedItem) adapter.items.get(position)).getLikeState(),
					position);
		}
	}

}
