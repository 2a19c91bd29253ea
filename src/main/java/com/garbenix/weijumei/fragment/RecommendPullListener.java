/*
 * Connects the custom PullToRefreshLayout gestures to RecommendFragment by posting delayed request
 * tasks. A refresh runs RecommendRefreshDelayTask after 500 ms; a load-more runs
 * RecommendAuditDelayTask after 200 ms.
 */
package com.garbenix.weijumei.fragment;

import android.os.Handler;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshListener;

class RecommendPullListener implements PullToRefreshListener {

    final RecommendFragment fragment;

    RecommendPullListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        try {
			// new Handler() binds to the calling thread's Looper, so the posted task later runs on
			// that same thread.
			new Handler().postDelayed(new RecommendRefreshDelayTask(this), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        try {
            // isLoading is set before the delay, so RecommendScrollListener does not start another
            // load during the wait. RecommendResponseHandler clears it.
            fragment.isLoading = true;
            fragment.footerView.setState(LoadState.Loading, fragment.resources.getString(R.string.loading));
			new Handler().postDelayed(new RecommendAuditDelayTask(this), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
