/*
 * Pull-to-refresh handler for NoticeFragment that sets page back to 0 and loads it, restarting the
 * count that NoticeLoadMoreTask increments.
 */
package com.garbenix.weijumei.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NoticeRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final NoticeFragment fragment;

    NoticeRefreshListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        fragment.page = 0;
        fragment.loadPage(fragment.page);
    }
}
