/*
 * Turns user drags on a seek bar into playback positions for RecordVoiceActivity, passing each as
 * progress divided by 10000, so progress 2500 becomes 0.25. beginSeek runs when a drag starts,
 * activity.seekTo follows every user change, and voiceController.seekTo takes the final value on
 * release.
 */
package com.garbenix.weijumei.home;

import android.widget.SeekBar;

// Seek bar change handler for RecordVoiceActivity.
// Seeks the audio player to the selected position.
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RecordVoiceActivity activity;
    private final int threshold = 500;
    private int lastProgress = 0;
    private boolean seeded = false;

    ProgressSeekListener(RecordVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.voiceController.seekTo((float) seekBar.getProgress() / 10000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.voiceController.beginSeek();
        seeded = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Programmatic progress updates are ignored, so only the user's drag moves playback.
        if (fromUser) {
            if (!seeded) {
                seeded = true;
                lastProgress = progress;
            }
            if (progress >= (lastProgress + threshold)) {
                lastProgress = progress;
            } else if (progress < (lastProgress - threshold)) {
                lastProgress = progress;
            }
            activity.seekTo((float) progress / 10000);
        }
    }
}
