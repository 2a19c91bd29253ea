/*
 * Runnable that raises the news fragment's shared page counter by one and requests that page.
 */
package com.garbenix.weijumei.fragment;

class NewsCommentLoadMoreTask implements Runnable {

    final NewsCommonFragment fragment;

    NewsCommentLoadMoreTask(NewsCommonFragment newsCommentFragment) {
        this.fragment = newsCommentFragment;
    }

    @Override
    public void run() {
        fragment.page += 1;
        fragment.loadPage(fragment.page);
    }

}
