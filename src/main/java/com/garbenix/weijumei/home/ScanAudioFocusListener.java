/*
 * Audio focus listener for ArticleCreateScanActivity that ignores every focus change and keeps no
 * reference to the activity.
 */
package com.garbenix.weijumei.home;

import android.media.AudioManager;

class ScanAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    ScanAudioFocusListener(ArticleCreateScanActivity activity) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
