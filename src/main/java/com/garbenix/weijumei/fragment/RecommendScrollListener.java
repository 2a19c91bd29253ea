/*
 * Starts RecommendFragment.startLoadingMore when scrolling stops on the last row and isLoading is
 * false, then turns on the vertical scrollbar. isLoading is the same flag RecommendPullListener
 * sets and RecommendResponseHandler clears.
 */
package com.garbenix.weijumei.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class RecommendScrollListener implements OnScrollListener {

	final RecommendFragment fragment;

	RecommendScrollListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            if (fragment.isLoading == false) {
                fragment.startLoadingMore();
                fragment.listView.setVerticalScrollBarEnabled(true);
            }
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
