/*
 * Caches the cover, check mark, title and count views of one SelectableListAdapter row, with its
 * adapter.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SelectableHolder {
	ImageView iconView;
	ImageView checkView;
	
	TextView titleView;
	TextView countView;
	
	final SelectableListAdapter owner;

	SelectableHolder(SelectableListAdapter adapter) {
		this.owner = adapter;
	}
}
