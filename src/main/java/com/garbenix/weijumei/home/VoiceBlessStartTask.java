/*
 * A runnable wrapper that calls the activity's animateWave whenever it is run or posted.
 */
package com.garbenix.weijumei.home;

class VoiceBlessStartTask implements Runnable {

  private final VoiceBlessActivity activity;

  VoiceBlessStartTask(VoiceBlessActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.animateWave();
  }

}
