/*
 * Loads the next news page by pre-incrementing page and passing it to loadPage, so after page 1
 * the request is for page 2.
 */
package com.garbenix.weijumei.home;

class NewsCenterLoadMoreRunnable implements Runnable {

    final NewsCenterActivity newsCenterActivity;

    NewsCenterLoadMoreRunnable(NewsCenterActivity newsCenterActivity) {
        this.newsCenterActivity = newsCenterActivity;
    }

    @Override
    public void run() {
        newsCenterActivity.loadPage(++newsCenterActivity.page);
    }

}
