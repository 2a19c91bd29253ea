/*
 * Turns pull-down and load-more gestures on a CommonFragment into loadPage calls keyed by the id
 * of the first or last item in the static items list. It sets page first so that CircleListHandler
 * knows whether to prepend or append the reply.
 */
package com.garbenix.weijumei.fragment;

import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshListener;

class CommonRefreshListener implements PullToRefreshListener {
    
    final CommonFragment context;
    
    CommonRefreshListener(CommonFragment context) {
        this.context = context;
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        try {
            // With items present, a refresh asks for entries relative to the first (newest) item,
            // with page 1 so the reply is prepended and refreshCount restarting at 0. An empty
            // list calls loadPage(1, 0) with page 0, so the results are appended.
            if (CommonFragment.items.size() > 0) {
                context.refreshCount = 0;
                context.page = 1;
                context.loadPage(1, CommonFragment.items.get(0).getId());
            } else {
                context.page = 0;
                context.loadPage(1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        try {
            // Load-more always sets page 0 so the reply is appended; with an empty list it makes
            // the same call as an empty refresh.
            context.page = 0;
            if (CommonFragment.items.size() > 0) {
                context.loadPage(0, CommonFragment.items.get(CommonFragment.items.size() - 1).getId());
            } else {
                context.loadPage(1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
