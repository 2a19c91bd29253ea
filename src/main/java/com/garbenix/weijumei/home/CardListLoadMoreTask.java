/*
 * Increments CardListActivity.page before calling loadPage, so each run requests the page after
 * the current one.
 */
package com.garbenix.weijumei.home;

class CardListLoadMoreTask implements Runnable {
    final CardListActivity activity;

    CardListLoadMoreTask(CardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPage(++activity.page);
    }
}
