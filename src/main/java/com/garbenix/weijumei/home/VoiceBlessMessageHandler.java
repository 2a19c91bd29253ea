/*
 * Shows recording and upload error toasts for message codes 2 to 8 and drives the recording
 * countdown on code 100. Each 100 message decrements countdownSeconds. While the value stays at or
 * above zero, it shows that value and reposts countdownRunnable one second later. Once it drops
 * below zero, it resets the label to 60s, swaps the stop button back to start and removes the
 * countdown and wave callbacks. It also resets the recording if this screen is still current.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

class VoiceBlessMessageHandler extends Handler {

  final VoiceBlessActivity activity;

  VoiceBlessMessageHandler(VoiceBlessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 2:
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.lessThanMinTime),
            activity.res);
        break;
      case 3:
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.moreThanMaxTime),
            activity.res);
        break;
      case 4:
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.generateAudioFailed),
            activity.res);
        break;
      case 5:
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.blessApiFailed),
            activity.res);
        break;
      case 6:
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.uploadFileFailed),
            activity.res);
        break;
      case 7:
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.statusError),
            activity.res);
        break;
      case 8:
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.netConnectFailed),
            activity.res);
        break;
      case 100:
        // Example: at 1, the message leaves 0, which is shown as 0s and rescheduled; the next
        // message makes it -1 and ends the countdown.
        activity.countdownSeconds--;
        if (activity.countdownSeconds < 0) {
          activity.countdownText.setText(String.format("%s", "60s"));

          activity.startRecordButton.setVisibility(View.VISIBLE);
          activity.stopRecordButton.setVisibility(View.GONE);

          // Both runnables are removed, so no pending tick or wave step runs after the countdown
          // ends.
          activity.handler.removeCallbacks(activity.countdownRunnable);
          activity.handler.removeCallbacks(activity.waveRunnable);

          if (activity.getCurrentActivity() instanceof VoiceBlessActivity) {
            activity.resetRecording();
          }
        } else {
          // Each tick posts the next one, which keeps the countdown running.
          activity.handler.postDelayed(activity.countdownRunnable, 1000L);
          activity.countdownText.setText(String.format("%s%s", activity.countdownSeconds, "s"));
        }
        break;
      default:
        break;
    }
  }

}
