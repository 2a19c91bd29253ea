/*
 * Delayed load-more step that reaches CommentActivity through the listener, increments its page,
 * then loads that page of comments.
 */
package com.garbenix.weijumei.home;

class CommentLoadMoreDelayTask implements Runnable {
    final CommentRefreshListener listener;

    CommentLoadMoreDelayTask(CommentRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadComments(++listener.activity.page);
    }
}
