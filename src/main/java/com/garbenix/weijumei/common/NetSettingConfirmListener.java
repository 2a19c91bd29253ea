/*
 * Dialog button handler: it first asks the owning BaseActivity to cancel its network-settings
 * dialog, then opens the system wireless settings screen through the given context. If starting
 * that screen throws, the error is only printed and the dialog stays closed.
 */
package com.garbenix.weijumei.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NetSettingConfirmListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final Context context;

    NetSettingConfirmListener(BaseActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelNetSettingDialog();
        try {
            // 打开系统的网络设置
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
