/*
 * Triggers a news list load-more when scrolling comes to rest with the last row on screen and no
 * load is already running.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;

class NewsCenterScrollListener implements AbsListView.OnScrollListener {

    final NewsCenterActivity newsCenterActivity;

    NewsCenterScrollListener(NewsCenterActivity newsCenterActivity) {
        this.newsCenterActivity = newsCenterActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // With 10 rows the last visible position must be 9. isLoadingMore prevents a second
            // request from overlapping the first.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && !newsCenterActivity.isLoadingMore) {
                newsCenterActivity.startLoadMore();
                newsCenterActivity.listView.setVerticalScrollBarEnabled(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
