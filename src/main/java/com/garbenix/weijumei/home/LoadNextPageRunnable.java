/*
 * Moves AppListActivity's shared page counter forward first and then loads that page, so from page
 * 0 it calls loadPage(1).
 */
package com.garbenix.weijumei.home;

class LoadNextPageRunnable implements Runnable {
    final AppListActivity activity;

    LoadNextPageRunnable(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPage(++activity.page);
    }
}
