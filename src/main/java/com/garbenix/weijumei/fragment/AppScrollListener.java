/*
 * Starts AppFragment.startRefresh once scrolling stops with the last row visible and no load
 * running, then turns the vertical scrollbar back on.
 */
package com.garbenix.weijumei.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AppScrollListener implements OnScrollListener {

	final AppFragment fragment;

	AppScrollListener(AppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 20 rows getCount() is 20, so this fires only when the last visible position is 19.
		// The loading flag keeps a second idle stop from starting a duplicate load.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && !fragment.loading) {
			//滚到底部自动加载
			fragment.startRefresh();
			fragment.listView.setVerticalScrollBarEnabled(true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
