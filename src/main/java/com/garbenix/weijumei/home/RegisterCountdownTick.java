/*
 * Posts message what 0 to countdownHandler; RegisterHandler's case 0 performs one countdown step.
 */
package com.garbenix.weijumei.home;

class RegisterCountdownTick implements Runnable {
    final RegisterActivity activity;

    RegisterCountdownTick(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownHandler.sendEmptyMessage(0);
    }
}
