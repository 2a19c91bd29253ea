/*
 * Relays each SMS SDK callback to the login activity's countdownHandler as message 1, with event
 * and result as the int args and data as obj, so the callback is handled on that handler's thread.
 */
package com.garbenix.weijumei.home;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
    final LoginPhoneActivity activity;

    SmsEventHandler(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        activity.countdownHandler.obtainMessage(1, event, result, data).sendToTarget();
    }
}
