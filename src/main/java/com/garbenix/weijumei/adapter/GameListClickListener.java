/*
 * Opens the game screen for a tapped GameListAdapter row, or the login screen when there is no
 * session id. The row's GameInfo title and game_id travel as intent extras.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.GameInfo;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.LoginActivity;

class GameListClickListener implements View.OnClickListener {
	final GameListAdapter adapter;

	GameListClickListener(GameListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			// Because the tag is read inside the try, a missing or non-Integer tag is caught and
			// the tap is ignored.
			int position = (Integer) view.getTag();
			String sessionid = LoadApp.getSessionId();
			if (TextUtils.isEmpty(sessionid)) {
				// Both branches cast the adapter's context to Activity for the page animation; any
				// other Context makes the cast throw, and that exception is caught below.
				adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
				((Activity) adapter.context).overridePendingTransition(R.anim.page_in_anim, R.anim.page_in_anim);
			} else {
				Intent intent = new Intent();
				intent.putExtra("title", ((GameInfo) adapter.items.get(position)).getTitle());
				intent.putExtra("game_id", ((GameInfo) adapter.items.get(position)).getGameId());
				intent.setClass(adapter.context, GameActivity.class);
				adapter.context.startActivity(intent);
				((Activity) adapter.context).overridePendingTransition(R.anim.page_in, R.anim.page_in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
