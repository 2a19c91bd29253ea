/*
 * Caches the views of one ApplyListAdapter row so getView can rebind a recycled row without
 * findViewById, and keeps a reference to the adapter.
 */
package com.garbenix.weijumei.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ApplyViewHolder {
	final ApplyListAdapter owner;
	
	public Button joinButton;
	public TextView titleView;
	public TextView countView;
	public TextView descView;
	public ImageView iconView;
	
	ApplyViewHolder(ApplyListAdapter adapter) {
		this.owner = adapter;
	}
}
