/*
 * Scroll listener that starts loading the next page once the list comes to rest with its last row
 * visible and no load is running.
 */
package com.garbenix.weijumei.fragment;

import android.widget.AbsListView;

class NewsCommonScrollListener implements AbsListView.OnScrollListener {

    final NewsCommonFragment fragment;

    NewsCommonScrollListener(NewsCommonFragment newsCommonFragment) {
        this.fragment = newsCommonFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. The loading check stops a second request from starting
        // while one is still pending.
        if ((scrollState == 0)
                && (view.getLastVisiblePosition() == -1 + view.getCount()) && !fragment.loading) {
            fragment.startLoadMore();
            fragment.listView.setVerticalScrollBarEnabled(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
