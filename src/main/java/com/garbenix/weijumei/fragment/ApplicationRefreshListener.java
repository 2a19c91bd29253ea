/*
 * Forwards every pull-to-refresh gesture to ApplicationFragment.loadApps without looking at the
 * refresh view that fired it.
 */
package com.garbenix.weijumei.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ApplicationRefreshListener implements PullToRefreshBase.OnRefreshListener {
    
    final ApplicationFragment context;
    
    ApplicationRefreshListener(ApplicationFragment context) {
        this.context = context;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        context.loadApps();
    }
}
