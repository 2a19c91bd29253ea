/*
 * Keeps the voice switch and the "voice" flag in voicePrefs in step: each toggle updates the
 * checked state, then commits the new boolean synchronously.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.customize.OnSwitchChangeListener;

class VoiceSwitchListener implements OnSwitchChangeListener {
    final SetActivity activity;

    VoiceSwitchListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn() {
        activity.voiceSwitch.setChecked(true);
        // A fresh editor is taken on each toggle and stored in the shared prefsEditor field, which
        // PushSwitchListener also overwrites.
        activity.prefsEditor = activity.voicePrefs.edit();
        activity.prefsEditor.putBoolean("voice", true);
        activity.prefsEditor.commit();
    }

    @Override
    public void onSwitchOff() {
        activity.voiceSwitch.setChecked(false);
        activity.prefsEditor = activity.voicePrefs.edit();
        activity.prefsEditor.putBoolean("voice", false);
        activity.prefsEditor.commit();
    }
}
