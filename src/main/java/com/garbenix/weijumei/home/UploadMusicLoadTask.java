/*
 * Queries local music through AppUtils, stores the result on the activity, then sends message 0 so
 * UploadMusicMessageHandler builds the adapter.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

class UploadMusicLoadTask implements Runnable {

  private final UploadMusicActivity activity;

  UploadMusicLoadTask(UploadMusicActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.songs = AppUtils.loadLocalMusic(LoadApp.getAppContext(), activity.getContentResolver());
    // Sent only after songs is assigned, because case 0 of the handler reads activity.songs.
    activity.handler.sendEmptyMessage(0);
  }

}
