/*
 * Sends message 100 so VoiceBlessMessageHandler decrements the recording countdown and reposts
 * this task after one second.
 */
package com.garbenix.weijumei.home;

class VoiceBlessCountdownTask implements Runnable {

  private final VoiceBlessActivity activity;

  VoiceBlessCountdownTask(VoiceBlessActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.handler.sendEmptyMessage(100);
  }

}
