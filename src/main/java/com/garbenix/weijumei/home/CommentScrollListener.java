/*
 * Starts a comment load-more when scrolling stops with the last row visible and no load is
 * pending.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final CommentActivity activity;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // A scrollState of 0 is the idle state. The loading flag, cleared by
        // CommentListResponseHandler, stops a duplicate request while one is pending.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !activity.loading) {
            activity.startLoadMore();
            activity.listView.setVerticalScrollBarEnabled(true);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {/*NOP*/}
}
