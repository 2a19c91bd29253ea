/*
 * Closes the SwipeLayout it was built with whenever its view is clicked. CircleAdapter supplies
 * both the owner and the layout.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.swipe.SwipeLayout;

class FavoriteSwipeCloseListener implements View.OnClickListener {
    final CircleAdapter owner;
    final SwipeLayout swipeLayout;

    FavoriteSwipeCloseListener(CircleAdapter owner, SwipeLayout swipeLayout) {
        this.owner = owner;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClick(View v) {
        swipeLayout.close();
    }
}
