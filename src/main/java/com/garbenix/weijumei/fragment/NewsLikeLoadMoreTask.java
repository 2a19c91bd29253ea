/*
 * Load-more step for NewsLikeFragment: increments its shared page counter, then loads the new
 * page, so page 0 becomes 1.
 */
package com.garbenix.weijumei.fragment;

class NewsLikeLoadMoreTask implements Runnable {

    final NewsLikeFragment fragment;

    NewsLikeLoadMoreTask(NewsLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.page++;
        fragment.loadPage(fragment.page);
    }
}
