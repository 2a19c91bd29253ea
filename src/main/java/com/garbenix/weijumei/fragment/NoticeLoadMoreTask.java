/*
 * Load-more step for NoticeFragment: increments its shared page counter, then loads that page, so
 * page 1 becomes 2.
 */
package com.garbenix.weijumei.fragment;

class NoticeLoadMoreTask implements Runnable {

    final NoticeFragment fragment;

    NoticeLoadMoreTask(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.page++;
        fragment.loadPage(fragment.page);
    }
}
