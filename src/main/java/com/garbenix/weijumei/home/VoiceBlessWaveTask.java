/*
 * Runnable that calls the voice-blessing activity's animateWave each time it runs, so that call
 * can be posted to a Handler or View.
 */
package com.garbenix.weijumei.home;

class VoiceBlessWaveTask implements Runnable {

  private final VoiceBlessActivity activity;

  VoiceBlessWaveTask(VoiceBlessActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.animateWave();
  }

}
