/*
 * Message 0 puts helpContent into contentText on the handler's thread; HelpJsBridge sets that
 * field before sending the message, and other codes are ignored.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

class HelpHandler extends Handler {
    final HelpActivity helpActivity;

    HelpHandler(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            helpActivity.contentText.setText(helpActivity.helpContent);
            break;
        }
    }
}
