/*
 * Lets the back key walk back through the animation fragment's web view history. Only key-down is
 * acted on, and only while the web view can go back.
 */
package com.garbenix.weijumei.fragment;

import android.view.KeyEvent;
import android.view.View;

class AnimationBackKeyListener implements View.OnKeyListener {

    final AnimationFragment fragment;

    AnimationBackKeyListener(AnimationFragment animationFragment) {
        this.fragment = animationFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
            // Returning true consumes the key, so the host does not also handle back.
            return true;
        }
        return false;
    }

}
