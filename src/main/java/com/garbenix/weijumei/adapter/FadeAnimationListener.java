/*
 * Animation listener that shows a view when an animation starts. When the animation ends, it hides
 * the view and refreshes the AnimatedItemAdapter so the rows redraw with current data.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
    final AnimatedItemAdapter adapter;
    final View view;

    FadeAnimationListener(AnimatedItemAdapter adapter, View view) {

        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
