/*
 * Keeps the push notification switch, the "msg" flag in msgPrefs and the push SDK's on/off state
 * in step, updating all three together on each toggle.
 */
package com.garbenix.weijumei.home;

import com.igexin.sdk.PushManager;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.OnSwitchChangeListener;

class PushSwitchListener implements OnSwitchChangeListener {
    final SetActivity activity;

    PushSwitchListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn() {
        activity.msgSwitch.setChecked(true);
        activity.prefsEditor = activity.msgPrefs.edit();
        activity.prefsEditor.putBoolean("msg", true);
        // commit writes synchronously, so the stored flag is in place before the push service is
        // switched.
        activity.prefsEditor.commit();
        PushManager.getInstance().turnOnPush(LoadApp.getAppContext());
    }

    @Override
    public void onSwitchOff() {
        activity.msgSwitch.setChecked(false);
        activity.prefsEditor = activity.msgPrefs.edit();
        activity.prefsEditor.putBoolean("msg", false);
        activity.prefsEditor.commit();
        PushManager.getInstance().turnOffPush(LoadApp.getAppContext());
    }
}
