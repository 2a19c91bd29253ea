/*
 * Closes the owning PhotoPickPopActivity on any click of the view it is registered on, and does
 * nothing else.
 */
package com.garbenix.weijumei.home;

import android.view.View;

/**
 * Listener for closing click event.
 */
class CloseClickListener implements View.OnClickListener {

    final PhotoPickPopActivity activity;

    CloseClickListener(PhotoPickPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
