/*
 * When an animation ends with isRefresh true, hides the test activity's scroll view and shows its
 * refresh layout, each with its own disappear or appear animation. With false it does nothing.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.customize.AnimationEndListener;

class CardTestAnimationListener implements AnimationEndListener {
    final CardTestAnimationActivity activity;

    CardTestAnimationListener(CardTestAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final boolean isRefresh) {
        if (isRefresh) {
            // This is the reverse of CardTestRefreshListener.onRefresh, which hides refreshLayout
            // and shows scrollView with right-side animations.
            activity.scrollView.setVisibility(View.GONE);
            Animation disappearAnimation = AnimationUtils.loadAnimation(activity, R.anim.content_disappear);
            activity.scrollView.startAnimation(disappearAnimation);
            activity.refreshLayout.setVisibility(View.VISIBLE);
            Animation appearAnimation = AnimationUtils.loadAnimation(activity, R.anim.content_appear);
            activity.refreshLayout.startAnimation(appearAnimation);
        }
    }
}
