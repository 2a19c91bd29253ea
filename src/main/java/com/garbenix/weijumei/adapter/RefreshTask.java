/*
 * Raises AppConfig.loadedCount to the size of cachedSongs, posting one refresh per step plus a
 * final one. Going from 2 to 5, that is 4 messages.
 */
package com.garbenix.weijumei.adapter;

import android.os.Message;

import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

class RefreshTask implements Runnable {
	final PhotoGridAdapter owner;

	RefreshTask(PhotoGridAdapter adapter) {
		this.owner = adapter;
	}

	public void run() {
		while (AppConfig.loadedCount < AppUtils.cachedSongs.size()) {
			AppConfig.loadedCount++;
			Message msg = new Message();
			msg.what = 1;
			owner.refreshHandler.sendMessage(msg);
		}
		Message message = new Message();
		message.what = 1;
		owner.refreshHandler.sendMessage(message);
	}
}
