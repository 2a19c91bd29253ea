/*
 * Click handler that closes the big-picture viewer by calling its exitAnimation with the scale-out
 * animation.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.garbenix.weijumei.R;

class CircleBigPicCloseClickListener implements View.OnClickListener {
    final CircleBigPicScanActivity activity;

    CircleBigPicCloseClickListener(CircleBigPicScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.exitAnimation(R.anim.scale_out);
    }
}
