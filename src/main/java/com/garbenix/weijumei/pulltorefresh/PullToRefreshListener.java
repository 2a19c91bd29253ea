// PullToRefreshLayout 的回调：下拉松手刷新，上拉松手加载更多。
package com.garbenix.weijumei.pulltorefresh;

public interface PullToRefreshListener {
	/**
	 * Both callbacks pass the layout that fired, so one listener can serve several layouts.
	 */
	void onRefresh(PullToRefreshLayout layout);

	void onLoadMore(PullToRefreshLayout layout);
}
