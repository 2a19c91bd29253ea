/*
 * Audio-focus listener for RecommendScanActivity whose callback takes no action for any focus
 * change.
 */
package com.garbenix.weijumei.home;

import android.media.AudioManager;

class RecommendAudioFocusListener
  implements AudioManager.OnAudioFocusChangeListener
{
  final RecommendScanActivity activity;
  
  RecommendAudioFocusListener(RecommendScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAudioFocusChange(int focusChange) {}
}
