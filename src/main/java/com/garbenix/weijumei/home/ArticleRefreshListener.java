/*
 * Connects the pull-to-refresh layout to ArticleFavoriteScanActivity. A pull-down calls
 * finishRefresh(0) and then reloads through showArticleView, and a pull-up only calls
 * finishLoadMore(0) and loads nothing.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshListener;

class ArticleRefreshListener implements PullToRefreshListener {

	final ArticleFavoriteScanActivity activity;

    ArticleRefreshListener( ArticleFavoriteScanActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    	activity.refreshLayout.finishRefresh(0);
    	activity.showArticleView();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    	activity.refreshLayout.finishLoadMore(0);
    }
}
