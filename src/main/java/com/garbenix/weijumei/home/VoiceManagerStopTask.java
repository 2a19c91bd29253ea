/*
 * Stops playback and resets the shared voice state. The adapter, if one exists, receives false
 * with position -1, and currentVoiceId returns to -1 so that no item id matches as playing.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.util.MusicPlayerService;

class VoiceManagerStopTask implements Runnable {

  private final VoiceManagerActivity activity;

  VoiceManagerStopTask(VoiceManagerActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    MusicPlayerService.stopPlayback();
    if (VoiceManagerActivity.voiceAdapter != null) {
      VoiceManagerActivity.voiceAdapter.setPlayingPosition(false, -1);
    }

    VoiceManagerActivity.currentVoiceId = -1L;
  }

}
