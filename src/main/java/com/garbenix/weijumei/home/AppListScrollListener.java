/*
 * Loads the next page of an app list when scrolling comes to rest with the final row on screen,
 * and enables the vertical scroll bar once that load has been started.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;

class AppListScrollListener implements AbsListView.OnScrollListener {
    final AppListActivity activity;

    AppListScrollListener(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows this passes only when position 19 is visible and the list has
        // stopped moving.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (!activity.loading) {
                activity.loadNextPage();
                activity.listView.setVerticalScrollBarEnabled(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
