/*
 * Back dismisses the activity's custom progress dialog; returning false for every key also leaves
 * it to the dialog's own handling.
 */
package com.garbenix.weijumei.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

    final BaseActivity activity;

    ProgressDialogKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.customProgressDialog.dismiss();
        }
        return false;
    }
}
