/*
 * Starts loading more comments when the list stops scrolling with its last row visible and no load
 * is already running.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
	
	private final ArticleFavoriteScanActivity activity;
	
	ScrollLoadListener(ArticleFavoriteScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Example: with 21 rows, the last visible position must be 20 while the scroll state is
		// idle; a list that is still flinging does not trigger a load.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
			if ((!activity.isLoading)) {
				activity.showLoadingMore();
				activity.commentList.setVerticalScrollBarEnabled(true);
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
