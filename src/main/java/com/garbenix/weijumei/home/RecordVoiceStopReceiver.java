/*
 * On any broadcast, clears the activity's recordingActive flag first, then stops the controller
 * and resets the UI; the intent's contents are not read.
 */
package com.garbenix.weijumei.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Broadcast receiver for RecordVoiceActivity.
// Stops recording and resets the UI.
class RecordVoiceStopReceiver extends BroadcastReceiver {
    final RecordVoiceActivity activity;

    RecordVoiceStopReceiver(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.recordingActive = false;
        activity.voiceController.stopRecording();
        activity.resetUi();
    }
}
