/*
 * Caches the cover, title and count views of one ItemListAdapter row and keeps no adapter
 * reference.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {
	public ImageView imageView;
	public TextView titleView;
	public TextView countView;
}
