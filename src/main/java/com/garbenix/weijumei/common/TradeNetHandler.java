/*
 * Handler that turns message codes into calls on the activity's tradeNetInfoListener and does
 * nothing while that listener is null, including for code 101.
 */
package com.garbenix.weijumei.common;

import android.os.Handler;
import android.os.Message;

class TradeNetHandler extends Handler {

    final BaseActivity activity;

    TradeNetHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.tradeNetInfoListener != null) {
            switch (msg.what) {
                // Code 0 opens the network-settings dialog instead of calling the listener; 1 to 5
                // are the trade connection phases; -1 and -2 are network loss and recovery.
                case 0:
                    activity.showNetSettingDialog(activity);
                    break;
                case 1:
                    activity.tradeNetInfoListener.onTradeConnecting();
                    break;
                case 2:
                    activity.tradeNetInfoListener.onTradeConnected();
                    break;
                case 3:
                    activity.tradeNetInfoListener.onTradeConnectFailed();
                    break;
                case 4:
                    activity.tradeNetInfoListener.onTradeInterrupted();
                    break;
                case 5:
                    activity.tradeNetInfoListener.onTradeConnectTimeout();
                    break;
                case -2:
                    activity.tradeNetInfoListener.onNetworkResumed();
                    break;
                case -1:
                    activity.tradeNetInfoListener.onNetworkDisabled();
                    break;
                case 101:
                    // Code 101 follows QqAvatarLoader: it logs in with the QQ open id, the stored
                    // nickname, entry type 2 and the Base64 avatar, which may still be null.
                    activity.loginThirdSys(activity.tencent.getOpenId(), "open_qq", activity.nickname, 2, activity.imageBase64);
                    break;
            }
        }
    }
}
