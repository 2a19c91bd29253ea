/*
 * Triggers loading of the next favorites page when list scrolling stops at the bottom. It relies
 * on the activity's loading flag to avoid starting a second load while one is in flight.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FavoriteScrollListener implements OnScrollListener {

	final FavoriteActivity favoriteActivity;

	FavoriteScrollListener(FavoriteActivity favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling has come to rest and the last visible row is the last adapter
		// row. For example, with 12 rows, it fires when row index 11 is visible.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// The response handler clears loading after every success callback. Until then,
			// further bottom-of-list stops are ignored.
			if (!favoriteActivity.loading) {
				favoriteActivity.startLoadMore();
				favoriteActivity.listView.setVerticalScrollBarEnabled(true);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
