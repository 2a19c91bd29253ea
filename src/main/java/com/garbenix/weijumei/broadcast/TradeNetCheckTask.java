/*
 * Timer task that polls connectivity for the current activity and drives the broadcast's
 * disconnect and resume notifications. When connected, it dismisses the network-settings dialog
 * and reports a resume only if a disconnect was reported earlier. Otherwise it reports a
 * disconnect. The activity gets these messages only if it implements TradeNetMessageReceiver.
 */
package com.garbenix.weijumei.broadcast;

import android.app.Activity;

import java.util.TimerTask;

/**
 * 网络监视的定时器任务
 */
class TradeNetCheckTask extends TimerTask {

    final TradeNetInfoBroadcast broadcast;

    TradeNetCheckTask(TradeNetInfoBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public void run() {
        Activity activity = broadcast.getCurrentActivity();

        TradeNetMessageReceiver receiver = null;
        if (activity != null && activity instanceof TradeNetMessageReceiver) {
            receiver = (TradeNetMessageReceiver) activity;
        }
        // With no current activity there is no context for the connectivity check, so this tick
        // does nothing.
        if (activity != null) {
            //检测网络连接状态
            if (TradeNetInfoBroadcast.isNetworkConnected(activity)) {
                broadcast.cancelNetSettingDialog();
                //恢复通知
                if (TradeNetInfoBroadcast.networkDisabledNotified) {
                    broadcast.notifyNetworkResumed(receiver);
                }
            } else {
                broadcast.notifyNetworkDisabled(receiver);
            }
        }
    }
}
