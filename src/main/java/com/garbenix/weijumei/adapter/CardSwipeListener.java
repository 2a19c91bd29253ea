/*
 * Swipe listener that CardListAdapter adds to every card row; it keeps the adapter and takes no
 * action when a row closes.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.swipe.SwipeLayoutListener;

class CardSwipeListener extends SwipeLayoutListener {

	final CardListAdapter adapter;
	CardSwipeListener(CardListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClose(SwipeLayout layout) {
	}
}
