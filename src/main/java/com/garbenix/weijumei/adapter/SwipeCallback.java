package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.swipe.SwipeLayoutListener;

class SwipeCallback extends SwipeLayoutListener {
	final CircleAdapter owner;

	SwipeCallback(CircleAdapter paramFavoriteAdapter) {
		super();
		this.owner = paramFavoriteAdapter;
	}

	@Override
	public void onClose(SwipeLayout paramSwipeLayout) {
	}

}
