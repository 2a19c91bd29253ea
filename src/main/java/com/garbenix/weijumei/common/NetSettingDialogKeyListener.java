/*
 * Key listener for the network-settings dialog: Back cancels it through the activity and returns
 * true, so the dialog's default handling is skipped; any other key returns false.
 */
package com.garbenix.weijumei.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NetSettingDialogKeyListener implements DialogInterface.OnKeyListener {

    final BaseActivity activity;

    NetSettingDialogKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activity.cancelNetSettingDialog();
                return true;
        }
        return false;
    }
}
