/*
 * Item-click listener held for a NewsLikeFragment. Its onItemClick takes no action, so tapping a
 * row in that list opens nothing.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class NewsLikeItemClickListener implements OnItemClickListener {

	final NewsLikeFragment fragment;

	NewsLikeItemClickListener(NewsLikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {
	}
}
