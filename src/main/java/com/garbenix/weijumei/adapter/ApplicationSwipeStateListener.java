/*
 * A double-click listener registered on every application row's SwipeLayout. The callback body is
 * empty, so a double click does nothing, whatever the surface flag.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.OnDoubleClickListener;
import com.garbenix.weijumei.swipe.SwipeLayout;

class ApplicationSwipeStateListener implements OnDoubleClickListener {
    final ApplicationListAdapter owner;

    ApplicationSwipeStateListener(ApplicationListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDoubleClick(SwipeLayout swipeLayout, boolean surface) {

    }
}
