/*
 * Shows the comment view on ArticleFavoriteScanActivity when a refresh animation ends, but only if
 * the animation ran to completion.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.customize.AnimationEndListener;

class RefreshListener implements AnimationEndListener {


    private final ArticleFavoriteScanActivity activity;

    RefreshListener(ArticleFavoriteScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(boolean complete) {
        // An animation that ends with complete false leaves the view as it is.
        if (complete) {
            activity.showCommentView();
        }
    }
}
