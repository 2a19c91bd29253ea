/*
 * Closes the news detail activity's loading dialog whenever this runnable is executed.
 */
package com.garbenix.weijumei.home;

class NewsDetailDismissRunnable implements Runnable {

    final NewsDetailActivity newsDetailActivity;

    NewsDetailDismissRunnable(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void run() {
        newsDetailActivity.dismissLoadingDialog();
    }

}
