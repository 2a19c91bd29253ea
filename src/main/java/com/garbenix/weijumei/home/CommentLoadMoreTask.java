/*
 * Increments CommentActivity.page before loading, so each run fetches the page after the current
 * one.
 */
package com.garbenix.weijumei.home;

class CommentLoadMoreTask implements Runnable {
    final CommentActivity activity;

    CommentLoadMoreTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadComments(++activity.page);
    }
}
