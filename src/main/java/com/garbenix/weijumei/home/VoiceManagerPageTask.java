/*
 * Advances the activity's currentPage before loading it, so the response handler can step it back
 * when the server reports no data or an expired session.
 */
package com.garbenix.weijumei.home;

class VoiceManagerPageTask implements Runnable {

  private final VoiceManagerActivity activity;

  VoiceManagerPageTask(VoiceManagerActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    int nextPage = ++activity.currentPage;
    activity.loadPage(nextPage);
  }

}
