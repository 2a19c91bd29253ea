/*
 * Double-click handler attached to each swipe row; its callback is empty, so double taps on a row
 * do nothing here.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.OnDoubleClickListener;
import com.garbenix.weijumei.swipe.SwipeLayout;

class SwipeDoubleClickHandler implements OnDoubleClickListener {
    final SwipeCardAdapter adapter;

    SwipeDoubleClickHandler(SwipeCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDoubleClick(SwipeLayout layout, boolean surface) {
    }
}
