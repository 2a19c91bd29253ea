/*
 * Applies UI changes to the card animation screen from numbered messages that
 * CardAnimationJsBridge posts. Code 0 copies the shared caZanTitle into the title view, 1 calls
 * handleBack, and 2 and 3 set fixed titles for online picture and online music. Any other code is
 * ignored.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.common.BaseActivity;

class CardAnimationHandler extends Handler {

    final CardAnimationActivity activity ;

    CardAnimationHandler(CardAnimationActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch(msg.what) {
            case 0:
                // The title is read when the message is handled, not when it is sent, so the
                // bridge must assign caZanTitle before it sends code 0.
                activity.titleView.setText(BaseActivity.caZanTitle);
                break ;
            case 1:
                // change card template
                activity.handleBack();
                break ;
            case 2:
                // system picture
                activity.titleView.setText("在线图片");
                break ;
            case 3:
                // system music
                activity.titleView.setText("在线音乐");
                break ;
        }
    }

}
