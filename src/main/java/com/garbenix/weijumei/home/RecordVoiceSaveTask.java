package com.garbenix.weijumei.home;

// Runnable for RecordVoiceActivity.
// Saves the current recording unless the activity has been cancelled.
class RecordVoiceSaveTask implements Runnable {
    final RecordVoiceActivity activity;

    RecordVoiceSaveTask(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked when the task runs, so a cancelled activity saves nothing.
        if (!activity.cancelled) {
            activity.saveRecording();
        }
    }
}
