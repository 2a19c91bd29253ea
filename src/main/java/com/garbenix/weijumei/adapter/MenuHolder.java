/*
 * Keeps the icon, badge and label views of one menu row, together with the MenuAdapter that
 * created it.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuHolder {
	public ImageView icon;
	public ImageView badge;
	public TextView label;
	final MenuAdapter owner;

	MenuHolder(MenuAdapter owner) {
		super();
		this.owner = owner;
	}
}
