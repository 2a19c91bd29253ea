/*
 * A swipe listener that ApplicationListAdapter registers on every row. Its open callback is empty,
 * so opening a row triggers nothing here.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.swipe.SwipeLayoutListener;

class ApplicationSwipeOpenListener extends SwipeLayoutListener {
    final ApplicationListAdapter owner;

    ApplicationSwipeOpenListener(ApplicationListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen(SwipeLayout layout) {

    }
}
