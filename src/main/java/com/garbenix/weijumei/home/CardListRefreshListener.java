package com.garbenix.weijumei.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

class CardListRefreshListener implements m {
    final CardListActivity activity;

    CardListRefreshListener(CardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final PullToRefreshBase refreshView) {
        activity.page = 0;
        activity.loadPage(activity.page);
    }
}
