/*
 * Loads the next page by pre-incrementing activity.page, so 0 becomes 1 before loadPage(1) runs.
 */
package com.garbenix.weijumei.home;

/**
 * Loader base on Runnable.
 */
class PageLoadRunnable implements Runnable {

    final PersonalCenterActivity activity;

    PageLoadRunnable(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPage(++activity.page);
    }

}
