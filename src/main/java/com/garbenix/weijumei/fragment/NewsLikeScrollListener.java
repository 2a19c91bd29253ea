/*
 * Starts NewsLikeFragment.startLoadMore when the list settles with its last row visible and no
 * load running, then turns the vertical scrollbar on. With 10 rows, the last visible position must
 * be 9.
 */
package com.garbenix.weijumei.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class NewsLikeScrollListener implements OnScrollListener {

	final NewsLikeFragment fragment;

	NewsLikeScrollListener(NewsLikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && !fragment.loading) {
            fragment.startLoadMore();
            fragment.listView.setVerticalScrollBarEnabled(true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
