package com.garbenix.weijumei.home;

// Runnable for RecordVoiceActivity.
// Resumes the paused recording unless the activity has been cancelled.
class RecordVoiceResumeTask implements Runnable {
    final RecordVoiceActivity activity;

    RecordVoiceResumeTask(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked when the task runs, since cancellation can happen after it was posted.
        if (!activity.cancelled) {
            activity.resumeRecording();
        }
    }
}
