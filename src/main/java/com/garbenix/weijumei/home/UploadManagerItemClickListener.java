/*
 * Routes taps on the first three rows of the list to UploadPictureActivity, UploadMusicActivity or
 * RecordActivity. Each row first requires a non-empty session id, sending the user to
 * LoginActivity otherwise, then sets a global mode field in AppConfig before opening its screen
 * with the page_in animation.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;

class UploadManagerItemClickListener implements AdapterView.OnItemClickListener {
    final UploadManagerActivity activity;

    UploadManagerItemClickListener(UploadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    final Intent intent = new Intent(LoadApp.getAppContext(), LoginActivity.class);
                    activity.enterAnimation(intent, R.anim.login_in);
                } else {
                    // AppConfig fields are set before the screen starts so they are already in
                    // place when it opens; position 0 also resets uploadDirId to "-1".
                    AppConfig.uploadDirId = "-1";
                    AppConfig.pictureManagerMode = 2;
                    activity.enterAnimation(new Intent(LoadApp.getAppContext(), UploadPictureActivity.class), R.anim.page_in);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    final Intent intent = new Intent(LoadApp.getAppContext(), LoginActivity.class);
                    activity.enterAnimation(intent, R.anim.login_in);
                } else {
                    // Example: tapping row 1 while signed in sets musicManagerMode to 2 and opens
                    // UploadMusicActivity.
                    AppConfig.musicManagerMode = 2;
                    activity.enterAnimation(new Intent(LoadApp.getAppContext(), UploadMusicActivity.class), R.anim.page_in);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    final Intent intent = new Intent(LoadApp.getAppContext(), LoginActivity.class);
                    activity.enterAnimation(intent, R.anim.login_in);
                } else {
                    AppConfig.voiceManagerMode = 2;
                    activity.enterAnimation(new Intent(LoadApp.getAppContext(), RecordActivity.class), R.anim.page_in);
                }
                break;
            // Any position other than 0 to 2 does nothing, even without a session.
            default:
                break;
        }
    }
}
