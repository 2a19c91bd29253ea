package com.garbenix.weijumei.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

class NewsCommentRefreshListener implements m {

    final NewsCommentFragment fragment;

    NewsCommentRefreshListener(NewsCommentFragment newsCommentFragment) {
        this.fragment = newsCommentFragment;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
        // Do work to refresh the list here.
        fragment.page = 0;
        fragment.getUserCommentList(fragment.page);
    }

}
