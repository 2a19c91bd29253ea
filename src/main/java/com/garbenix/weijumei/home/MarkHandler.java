/*
 * Main-thread handler for MarkActivity. Message 0, sent by JsClickBridge after an article opens,
 * hides the switch bar and shows the menu only when appType is 2. Every other message code is
 * ignored.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MarkHandler extends Handler {
    final MarkActivity activity;

    MarkHandler(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // 打开了文章：可分享，不再切换笔记/标记
            activity.switchLayout.setVisibility(View.GONE);
            activity.menuLayout.setVisibility(activity.appType == 2 ? View.VISIBLE : View.GONE);
            break;
        }
    }
}
