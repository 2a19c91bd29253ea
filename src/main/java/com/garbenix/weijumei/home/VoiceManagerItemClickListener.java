/*
 * Starts or stops voice playback when a row is tapped, comparing item ids rather than positions
 * through the static currentVoiceId. A different id stops playback, passes true and the position
 * to the adapter, and starts MusicPlayerService with the voice URL and MSG 1. Tapping the playing
 * item again sets currentVoiceId to -1 and stops playback.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.MusicPlayerService;

class VoiceManagerItemClickListener implements AdapterView.OnItemClickListener {

  final VoiceManagerActivity activity;

  VoiceManagerItemClickListener(VoiceManagerActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    try {
      // pendingVoiceId is recorded on every tap, whether the tap starts or stops playback.
      VoiceManagerActivity.pendingVoiceId =
          ((VoiceItem) VoiceManagerActivity.voiceList.get(pos)).getId();

      // Example: with id 42 playing, tapping id 57 starts 57, while tapping 42 again takes the
      // stop branch.
      if (VoiceManagerActivity.currentVoiceId
          != ((VoiceItem) VoiceManagerActivity.voiceList.get(pos)).getId()) {
        VoiceManagerActivity.currentVoiceId =
            ((VoiceItem) VoiceManagerActivity.voiceList.get(pos)).getId();
        MusicPlayerService.stopPlayback();
        VoiceManagerActivity.voiceAdapter.setPlayingPosition(true, pos);

        activity.serviceIntent = new Intent();
        activity.serviceIntent.putExtra("url",
            ((VoiceItem) VoiceManagerActivity.voiceList.get(pos)).getUrl());
        activity.serviceIntent.putExtra("MSG", 1);
        activity.serviceIntent.setClass(LoadApp.getAppContext(), MusicPlayerService.class);
        activity.startService(activity.serviceIntent);
      } else {
        VoiceManagerActivity.currentVoiceId = -1L;

        VoiceManagerActivity.voiceAdapter.setPlayingPosition(false, pos);
        MusicPlayerService.stopPlayback();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
