/*
 * Pull-to-refresh handler for NewsLikeFragment that sets page back to 0 and loads it, restarting
 * the count that NewsLikeLoadMoreTask increments.
 */
package com.garbenix.weijumei.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsLikeRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final NewsLikeFragment fragment;

    NewsLikeRefreshListener(NewsLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        fragment.page = 0;
        fragment.loadPage(fragment.page);
    }
}
