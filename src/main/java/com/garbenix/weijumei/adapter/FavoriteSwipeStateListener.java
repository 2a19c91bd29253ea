/*
 * A double-click listener for CircleAdapter swipe rows. Its callback is empty, so a double click
 * does nothing.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.OnDoubleClickListener;
import com.garbenix.weijumei.swipe.SwipeLayout;

class FavoriteSwipeStateListener implements OnDoubleClickListener {
    final CircleAdapter owner;

    FavoriteSwipeStateListener(CircleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDoubleClick(SwipeLayout swipeLayout, boolean surface) {

    }
}
