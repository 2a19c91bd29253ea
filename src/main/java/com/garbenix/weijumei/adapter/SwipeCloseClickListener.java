/*
 * Click handler for a swipe row's close area; like the edit handler, it only closes the
 * SwipeLayout it was built with.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.swipe.SwipeLayout;

class SwipeCloseClickListener implements View.OnClickListener {
        final SwipeCardAdapter adapter;
        final SwipeLayout layout;

        SwipeCloseClickListener(SwipeCardAdapter adapter, SwipeLayout layout) {
            this.adapter = adapter;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {

            this.layout.close();
        }
    }
