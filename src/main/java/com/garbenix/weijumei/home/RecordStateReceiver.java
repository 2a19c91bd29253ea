/*
 * Maps broadcast extras onto the activity's voiceController: "is_recording" true sets state 1 and
 * false sets 4, otherwise "error_code" is passed to onError, defaulting to 0.
 */
package com.garbenix.weijumei.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Broadcast receiver for RecordVoiceActivity.
// Handles recording state changes and error codes.
class RecordStateReceiver extends BroadcastReceiver {
    final RecordVoiceActivity activity;

    RecordStateReceiver(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If both extras are present only is_recording is acted on; intents carrying neither are
        // ignored.
        if (intent.hasExtra("is_recording")) {
            boolean recording = intent.getBooleanExtra(
                    "is_recording", false);
            activity.voiceController.setState(recording ? 1 : 4);
        } else if (intent.hasExtra("error_code")) {
            int error = intent.getIntExtra("error_code", 0);
            activity.voiceController.onError(error);
        }
    }
}
