/*
 * Runs game-screen UI work from posted messages. A message with what 0 shows the activity's popup
 * menu at its menu anchor. Any other code is ignored.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

class GameHandler extends Handler {

	final GameActivity gameActivity;
	
	GameHandler(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			gameActivity.menuPopup.show(gameActivity.menuAnchor);
			break;
		default:
			break;
		}
	}

}
