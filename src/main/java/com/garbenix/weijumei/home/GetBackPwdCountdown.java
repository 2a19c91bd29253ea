/*
 * Each run posts message 0 to GetBackPwdActivity's countdownHandler, where GetBackPwdHandler
 * counts down and schedules this task again.
 */
package com.garbenix.weijumei.home;

/**
 * 触发一次倒计时
 */
class GetBackPwdCountdown implements Runnable {
    final GetBackPwdActivity getBackPwdActivity;

    GetBackPwdCountdown(GetBackPwdActivity getBackPwdActivity) {
        this.getBackPwdActivity = getBackPwdActivity;
    }

    @Override
    public void run() {
        getBackPwdActivity.countdownHandler.sendEmptyMessage(0);
    }
}
