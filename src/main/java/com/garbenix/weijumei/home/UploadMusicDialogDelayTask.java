/*
 * Runs after the delay posted by UploadMusicMessageHandler: it closes the activity's loading
 * dialog and then attaches the shared static adapter to the song list.
 */
package com.garbenix.weijumei.home;

class UploadMusicDialogDelayTask implements Runnable {

  private final UploadMusicMessageHandler handler;

  UploadMusicDialogDelayTask(UploadMusicMessageHandler handler) {
    this.handler = handler;
  }

  @Override public void run() {
    handler.activity.dismissLoadingDialog();
    handler.activity.songListView.setAdapter(UploadMusicActivity.adapter);
  }

}
