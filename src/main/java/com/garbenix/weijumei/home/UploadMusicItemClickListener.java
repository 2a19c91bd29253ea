/*
 * Starts or stops playback of a local song when its row is tapped. The static currentIndex, shared
 * with the activity, tells a new row from a repeat tap. A new row stops playback, passes the
 * position with true to the adapter and starts MusicPlayerService with the song URL and MSG 1.
 * Tapping the same row again sets currentIndex to -1, passes false to the adapter and stops
 * playback.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.bean.MusicInfo;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.MusicPlayerService;

class UploadMusicItemClickListener implements AdapterView.OnItemClickListener {

  final UploadMusicActivity activity;

  UploadMusicItemClickListener(UploadMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    System.out.println("music url~~~~~~~~~~~~~~~" + ((MusicInfo) activity.songs.get(position))
        .getUrl());

    try {
      // Example: with currentIndex 2, tapping row 5 takes the first branch, while tapping row 2
      // again takes the else branch.
      if (UploadMusicActivity.currentIndex != position) {
        UploadMusicActivity.currentIndex = position;

        MusicPlayerService.stopPlayback();
        UploadMusicActivity.adapter.setPlayingPosition(position, true);

        activity.serviceIntent = new Intent();
        activity.serviceIntent.putExtra("url", ((MusicInfo) activity.songs.get(position)).getUrl());
        activity.serviceIntent.putExtra("MSG", 1);
        activity.serviceIntent.setClass(LoadApp.getAppContext(), MusicPlayerService.class);
        activity.startService(activity.serviceIntent);
      } else {
        UploadMusicActivity.currentIndex = -1;

        UploadMusicActivity.adapter.setPlayingPosition(position, false);
        MusicPlayerService.stopPlayback();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
