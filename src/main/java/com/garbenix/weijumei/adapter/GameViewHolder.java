/*
 * Caches the logo, title, subtitle and join button views of one GameListAdapter row, with a
 * reference back to its adapter.
 */
package com.garbenix.weijumei.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GameViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	Button joinButton;
	final GameListAdapter owner;

	GameViewHolder(GameListAdapter adapter) {
		this.owner = adapter;
	}
}
