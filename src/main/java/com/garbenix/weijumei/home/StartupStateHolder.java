/*
 * Listens to the splash animation and acts only when it ends, posting a StartNavigationTask that
 * runs after the activity's splashDelay milliseconds; the start and repeat callbacks do nothing.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * 启动页动画监听：动画结束后延迟 splashDelay 进入引导页/主界面
 */
class StartupStateHolder implements Animation.AnimationListener {
    final StartActivity activity;

    StartupStateHolder(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The new Handler binds to the looper of the thread that delivers onAnimationEnd, so the
        // navigation task runs on that same thread.
        new Handler().postDelayed(new StartNavigationTask(this), activity.splashDelay);
    }
}
