/*
 * Pull-to-refresh callback for the card list. It resets the shared page counter to 0 and reloads
 * the first page through loadPage.
 */
package com.garbenix.weijumei.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CardListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final CardListActivity activity;

    CardListRefreshListener(CardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        activity.page = 0;
        activity.loadPage(activity.page);
    }
}
