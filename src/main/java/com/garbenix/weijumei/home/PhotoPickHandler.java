/*
 * Runs messages posted by the upload handler and by the picture scan on the thread whose looper
 * this Handler was created with. Code 0 advances the upload progress. Codes 1 and 2 finish the
 * notification with the create or failure text. Code 3 turns the scanned groupMap into groups and
 * shows the first group, and unknown codes are ignored.
 */
package com.garbenix.weijumei.home;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

/**
 * Handler of picture posting.
 */
class PhotoPickHandler extends Handler {

    final PhotoPickActivity activity;

    PhotoPickHandler(PhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.updateProgress();
                break;
            case 1:
                try {
                    if (activity.notification != null) {
                        // FLAG_AUTO_CANCEL removes the notification when it is tapped. Calling
                        // notify with the same id replaces whatever was posted earlier under that
                        // id.
                        activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
                        activity.notification.setLatestEventInfo(LoadApp.getAppContext(),
                            activity.currentFileName, LoadApp.getAppContext().getString(R.string.concern_on_create),
                            null);
                        activity.notificationManager.notify(R.layout.update_notification, activity.notification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (activity.notification != null) {
                        activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
                        activity.notification.setLatestEventInfo(LoadApp.getAppContext(),
                            activity.currentFileName,
                            LoadApp.getAppContext().getString(R.string.upload_fail2), null);
                        activity.notificationManager.notify(R.layout.update_notification, activity.notification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Building, binding and showing run in this order, and the dialog is dismissed
                    // only if none of these steps throws.
                    activity.imageGroups = activity.buildGroups(activity.groupMap);
                    activity.bindViews();
                    activity.showFirstGroup();
                    activity.dismissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
