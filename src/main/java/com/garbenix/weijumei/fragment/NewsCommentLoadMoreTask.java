package com.garbenix.weijumei.fragment;

class NewsCommentLoadMoreTask implements Runnable {

    final NewsCommentFragment fragment;

    NewsCommentLoadMoreTask(NewsCommentFragment newsCommentFragment) {
        this.fragment = newsCommentFragment;
    }

    @Override
    public void run() {
        fragment.page += 1;
        fragment.getUserCommentList(fragment.page);
    }

}
