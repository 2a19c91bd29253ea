/*
 * Starts a load-more on the personal center list when scrolling comes to rest with the last row
 * visible and no load is already running.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;

class PersonalCenterScrollListener implements AbsListView.OnScrollListener {

    final PersonalCenterActivity personalCenterActivity;

    PersonalCenterScrollListener(PersonalCenterActivity personalCenterActivity) {
        this.personalCenterActivity = personalCenterActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // With 15 rows the last visible position must be 14. isLoadingMore stops overlapping
            // requests.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && !personalCenterActivity.isLoadingMore) {
                personalCenterActivity.startLoadMore();
                personalCenterActivity.listView.setVerticalScrollBarEnabled(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
