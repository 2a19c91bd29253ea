/*
 * Scrolls CardTestActivity's scroll view down to y equal to the web view's current height, just
 * past the web view.
 */
package com.garbenix.weijumei.home;

class CardTestScrollTask implements Runnable {
    final CardTestActivity activity;

    CardTestScrollTask(CardTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, activity.webView.getHeight());
    }
}
