/*
 * Opens GameActivity for the row whose game badge was tapped. It reads the FeedItem at the
 * position stored in the badge's default tag and passes that item's works id, uid and title, plus
 * a URL with the session id appended.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.GameActivity;

class GameClickListener implements View.OnClickListener {
	final FeedAdapter adapter;

	GameClickListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		try {
			Intent intent = new Intent();
			intent.setClass(adapter.context, GameActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("worksId",((FeedItem) adapter.items.get(position)).getWorksId());
			intent.putExtra("uid",((FeedItem) adapter.items.get(position)).getUid());
			// The session id is joined with &, so it extends whatever query string worksUrl
			// already has. For example, a URL ending in ?a=1 becomes ?a=1&sessionid= followed by
			// the id.
			intent.putExtra("url",((FeedItem) adapter.items.get(position)).getWorksUrl()+
					"&sessionid=" + LoadApp.getSessionId());
			intent.putExtra("name",((FeedItem) adapter.items.get(position)).getWorksTitle());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					R.anim.zoomin, R.anim.zoomin);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
