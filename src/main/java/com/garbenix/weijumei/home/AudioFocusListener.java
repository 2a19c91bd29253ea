/*
 * Audio focus listener bound to an ArticleFavoriteScanActivity; it keeps the activity, and its
 * focus-change callback takes no action for any focus change.
 */
package com.garbenix.weijumei.home;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    private final ArticleFavoriteScanActivity activity;

    AudioFocusListener(ArticleFavoriteScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
