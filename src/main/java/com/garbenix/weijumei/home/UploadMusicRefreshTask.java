/*
 * Runs when a pull-to-refresh finishes: it clears the playing index to -1, stops the refresh
 * spinner, releases the selection and reloads the songs.
 */
package com.garbenix.weijumei.home;

class UploadMusicRefreshTask implements Runnable {

  private final UploadMusicActivity activity;

  UploadMusicRefreshTask(UploadMusicActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    UploadMusicActivity.currentIndex = -1;
    activity.refreshLayout.setRefreshing(false);
    activity.releaseSelection();
    activity.loadSongs();
  }

}
