/*
 * Dialog click callback for RecordVoiceActivity whose onClick takes no action, whichever button is
 * pressed.
 */
package com.garbenix.weijumei.home;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RecordVoiceActivity activity;

    DismissDialogListener(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
