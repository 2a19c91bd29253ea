/*
 * Dispatches the music upload screen's messages by their what code. Code 0 builds the shared
 * MusicAdapter from the loaded songs and posts UploadMusicDialogDelayTask 500 ms later, which
 * closes the loading dialog and shows the list. Codes 1 and 2 turn the activity's notification
 * into an auto-cancel notice for the current songTitle, reporting success or a data error.
 */
package com.garbenix.weijumei.home;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.MusicAdapter;
import com.garbenix.weijumei.common.LoadApp;

class UploadMusicMessageHandler extends Handler {

  final UploadMusicActivity activity;

  UploadMusicMessageHandler(UploadMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 0:
        try {
          UploadMusicActivity.adapter = new MusicAdapter(activity, activity.res, activity.songs,
              UploadMusicActivity.bottomBar);
          // The adapter is stored in the static field first because the delayed task reads
          // UploadMusicActivity.adapter when it runs.
          new Handler().postDelayed(new UploadMusicDialogDelayTask(this), 500L);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 1:
        try {
          // Auto-cancel makes the finished notice disappear when the user taps it.
          activity.notification.flags = Notification.FLAG_AUTO_CANCEL;

          activity.notification.setLatestEventInfo(LoadApp.getAppContext(), UploadMusicActivity.songTitle,
              LoadApp.getAppContext().getString(R.string.uploadSuccess), null);
          // The layout resource id serves as the notification id, so a later notify with the same
          // id replaces this one.
          activity.notificationManager.notify(R.layout.update_notification, activity.notification);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 2:
        try {
          activity.notification.flags = Notification.FLAG_AUTO_CANCEL;

          activity.notification.setLatestEventInfo(LoadApp.getAppContext(), UploadMusicActivity.songTitle,
              LoadApp.getAppContext().getString(R.string.MusicDataError), null);
          activity.notificationManager.notify(R.layout.update_notification, activity.notification);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
  }

}
