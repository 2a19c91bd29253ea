package com.garbenix.weijumei.fragment;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
	final NewsCommonFragment fragment;

	CommentScrollListener(NewsCommonFragment frag) {
		fragment = frag;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * scrollState 0 is SCROLL_STATE_IDLE. The loading check keeps a second request from starting
	 * while one is pending. CommentResponseHandler clears the flag when a reply arrives.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the list is scrolled to its last item and is idle
		if (scrollState == 0
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !fragment.loading) {
			fragment.startLoadMore();
			fragment.listView.setVerticalScrollBarEnabled(true);
		}
	}
}
