/*
 * Pull-to-refresh callback that resets the fragment's page counter to zero and reloads page zero,
 * which the response handler treats as a fresh load that clears the list.
 */
package com.garbenix.weijumei.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsCommentRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final NewsCommonFragment fragment;

    NewsCommentRefreshListener(NewsCommonFragment newsCommentFragment) {
        this.fragment = newsCommentFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Do work to refresh the list here.
        fragment.page = 0;
        fragment.loadPage(fragment.page);
    }

}
