/*
 * Receives messages from RefreshTask and, for what 1, redraws the photo grid on the handler's
 * thread; all other codes are ignored.
 */
package com.garbenix.weijumei.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final PhotoGridAdapter owner;

	RefreshHandler(PhotoGridAdapter adapter) {
		this.owner = adapter;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				owner.notifyDataSetChanged();
				break;
			default:
				break;
		}
		super.handleMessage(message);
	}
}
