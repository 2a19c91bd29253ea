/*
 * Dialog button listener that cancels the activity's network-settings dialog whichever button is
 * pressed, ignoring the which value.
 */
package com.garbenix.weijumei.common;

import android.content.DialogInterface;

class NetSettingDialogClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NetSettingDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelNetSettingDialog();
    }

}
