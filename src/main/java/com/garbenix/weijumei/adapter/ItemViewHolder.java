/*
 * Holds the photo, icon and name views of one HomeGridAdapter cell, plus a reference to that
 * adapter.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final HomeGridAdapter owner;
	ImageView photoView;
	ImageView iconView;
	TextView nameView;
	
	ItemViewHolder(HomeGridAdapter adapter) {
		this.owner = adapter;
	}
}
