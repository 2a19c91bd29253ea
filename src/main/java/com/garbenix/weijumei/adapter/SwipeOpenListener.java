/*
 * Swipe listener attached to each row; its open callback is empty, so opening a row triggers
 * nothing in the adapter.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.swipe.SwipeLayoutListener;

class SwipeOpenListener extends SwipeLayoutListener {
    final SwipeCardAdapter adapter;

    SwipeOpenListener(SwipeCardAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
