/*
 * Each run hands message 0 to LoginPhoneActivity's countdownHandler; any rescheduling happens in
 * that handler, not here.
 */
package com.garbenix.weijumei.home;

/**
 * 触发一次倒计时
 */
class LoginPhoneCountdown implements Runnable {
    final LoginPhoneActivity loginPhoneActivity;

    LoginPhoneCountdown(LoginPhoneActivity loginPhoneActivity) {
        this.loginPhoneActivity = loginPhoneActivity;
    }

    @Override
    public void run() {
        loginPhoneActivity.countdownHandler.sendEmptyMessage(0);
    }
}
