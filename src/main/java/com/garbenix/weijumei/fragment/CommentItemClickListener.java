/*
 * Click listener for the comment list that keeps a reference to its NewsCommonFragment, but its
 * item-click callback has an empty body.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final NewsCommonFragment fragment;

	CommentItemClickListener(NewsCommonFragment frag) {
		fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
