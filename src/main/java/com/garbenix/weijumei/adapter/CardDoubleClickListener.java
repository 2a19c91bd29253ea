/*
 * Double-click listener that CardListAdapter attaches to each card row's swipe layout; it keeps
 * the adapter but takes no action when a double click arrives.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.OnDoubleClickListener;
import com.garbenix.weijumei.swipe.SwipeLayout;

class CardDoubleClickListener implements OnDoubleClickListener {

	final CardListAdapter adapter;
	CardDoubleClickListener(CardListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onDoubleClick(SwipeLayout layout, boolean surface) {
	}
}
