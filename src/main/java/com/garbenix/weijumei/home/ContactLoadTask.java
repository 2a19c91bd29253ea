/*
 * Ends the contact screen's loading phase by dismissing the loading dialog and then making the
 * scroll view visible.
 */
package com.garbenix.weijumei.home;

import android.view.View;

class ContactLoadTask implements Runnable {
    final ContactActivity activity;

    ContactLoadTask(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        activity.scrollView.setVisibility(View.VISIBLE);
    }
}
