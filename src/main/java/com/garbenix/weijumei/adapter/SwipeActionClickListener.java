/*
 * Click handler for a swipe row's edit area; it only closes that row's SwipeLayout and does
 * nothing with the adapter.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.swipe.SwipeLayout;

class SwipeActionClickListener implements View.OnClickListener {
    final SwipeCardAdapter adapter;
    final SwipeLayout layout;

    SwipeActionClickListener(SwipeCardAdapter adapter, SwipeLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

        this.layout.close();

    }
}
