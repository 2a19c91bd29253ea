/*
 * Pull-to-refresh callbacks for the comment list. A refresh resets page to 0 and reloads it. A
 * load-more posts a CommentLoadMoreDelayTask 200 ms later, which advances page and loads it.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;

import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshListener;

class CommentRefreshListener implements PullToRefreshListener {
    final CommentActivity activity;

    CommentRefreshListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        activity.page = 0;
        activity.loadComments(activity.page);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        try {
            // A Handler built with no arguments binds to the calling thread's Looper, so this
            // needs to run on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new CommentLoadMoreDelayTask(this), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
