/*
 * Starts loading the next follow/fans page when list scrolling stops on the final row. It guards
 * against overlapping loads with the activity's loadingMore flag.
 */
package com.garbenix.weijumei.home;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FollowFansScrollListener implements OnScrollListener {

	final FollowFansActivity followFansActivity;

	FollowFansScrollListener(FollowFansActivity followFansActivity) {
		this.followFansActivity = followFansActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The condition is true only when scrolling is idle and the last visible position equals
		// count minus one. For example, with 20 rows, the last visible position must be 19.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// loadingMore is cleared by the response handler, so a second stop at the bottom
			// before the response arrives does nothing.
			if (!followFansActivity.loadingMore) {
				followFansActivity.startLoadMore();
				followFansActivity.pullRefreshList.setVerticalScrollBarEnabled(true);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
