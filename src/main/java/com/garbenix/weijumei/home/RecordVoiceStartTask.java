package com.garbenix.weijumei.home;

// Runnable for RecordVoiceActivity.
// Starts the recording unless the activity has been cancelled.
class RecordVoiceStartTask implements Runnable {
    final RecordVoiceActivity activity;

    RecordVoiceStartTask(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked when the task runs, so a cancelled activity never starts.
        if (!activity.cancelled) {
            activity.startRecording();
        }
    }
}
