/*
 * Applies UI changes to the card screen from numbered messages that CardJsBridge posts. Code 0
 * shows the toolbar and copies caZanTitle into the title, 1 calls handleBack, and 2 and 3 set
 * fixed titles. Code 4 opens login, logs out and finishes the screen. Unknown codes do nothing.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

class CardHandler extends Handler {

    final CardActivity activity ;

    CardHandler(CardActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch(msg.what) {
            case 0:
                // The toolbar is made visible here because CardWebViewClient hides it on
                // navigation in states 2 and 3.
                activity.toolbar.setVisibility(View.VISIBLE);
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
            // Code 4 is shared by customize and clickToLogin, so both run the same sequence on the
            // handler's thread: start login, clear the session, then finish this screen.
            case 4:
                // click login or customize
                activity.enterAnimation(new Intent(activity, LoginActivity.class), R.anim.zoomout);
                AppUtils.logout(LoadApp.getAppContext());
                activity.finish();
                break ;
        }
    }

}
