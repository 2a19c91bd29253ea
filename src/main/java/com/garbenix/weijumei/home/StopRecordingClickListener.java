/*
 * Dialog button handler that has voiceController discard the current recording; which is ignored,
 * so any button wired to it discards.
 */
package com.garbenix.weijumei.home;

import android.content.DialogInterface;

class StopRecordingClickListener implements DialogInterface.OnClickListener {
    final RecordVoiceActivity activity;

    StopRecordingClickListener(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.voiceController.discardRecording();
    }
}
