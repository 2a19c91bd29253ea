/*
 * Drops a chosen picture from the shared list and redraws the grid.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.util.AppUtils;

class PhotoRemoveListener implements View.OnClickListener {
	final PhotoGridAdapter owner;

	PhotoRemoveListener(PhotoGridAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		// The tag is unboxed to int, so remove(int) deletes by index instead of searching for an
		// equal object.
		AppUtils.cachedSongs.remove(position);
		owner.notifyDataSetChanged();
	}
}
