/*
 * Pull-to-refresh callbacks for the card test screen. A refresh ends the pull at once, then hides
 * the refresh layout and shows the scroll view, each with a right-side animation. A load-more is
 * ended immediately with nothing loaded.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshLayout;
import com.garbenix.weijumei.pulltorefresh.PullToRefreshListener;

class CardTestRefreshListener implements PullToRefreshListener {
    final CardTestAnimationActivity activity;

    CardTestRefreshListener(final CardTestAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The refresh is ended before the view swap, and no data is fetched.
        activity.refreshLayout.finishRefresh(0);
        activity.refreshLayout.setVisibility(View.GONE);
        Animation disappearAnimation = AnimationUtils.loadAnimation(activity, R.anim.content_disappear_right);
        activity.refreshLayout.startAnimation(disappearAnimation);
        activity.scrollView.setVisibility(View.VISIBLE);
        Animation appearAnimation = AnimationUtils.loadAnimation(activity, R.anim.content_appear_right);
        activity.scrollView.startAnimation(appearAnimation);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Ends the load-more gesture straight away; no rows are added.
        activity.refreshLayout.finishLoadMore(0);
    }
}
