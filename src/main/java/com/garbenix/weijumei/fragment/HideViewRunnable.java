/*
 * When run, hides the CommonFragment's emptyView, the view in which CircleListHandler shows the
 * count of new items.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;

class HideViewRunnable implements Runnable {
    
    final CommonFragment context;
    
    HideViewRunnable(CommonFragment context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.emptyView.setVisibility(View.GONE);
    }
}
