/*
 * Closes the SwipeLayout it was built with whenever its view is clicked. ApplicationListAdapter
 * attaches one to each row's delete panel.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.swipe.SwipeLayout;

class ApplicationSwipeCloseListener implements View.OnClickListener {
    final ApplicationListAdapter owner;
    final SwipeLayout swipeLayout;

    ApplicationSwipeCloseListener(ApplicationListAdapter owner, SwipeLayout swipeLayout) {
        this.owner = owner;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClick(View v) {
        swipeLayout.close();
    }
}
