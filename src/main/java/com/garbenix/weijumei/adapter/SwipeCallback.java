/*
 * Swipe listener attached to each CircleAdapter row. It overrides only onClose, and leaves that
 * empty.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.swipe.SwipeLayoutListener;

class SwipeCallback extends SwipeLayoutListener {
	final CircleAdapter owner;

	SwipeCallback(CircleAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}

}
