package com.garbenix.weijumei.home;

import android.media.AudioManager;

class ScanAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    private final ArticleCreateScanActivity activity;

    ScanAudioFocusListener(ArticleCreateScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
