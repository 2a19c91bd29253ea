/*
 * Handles the HTTP result of a music upload. A 200 body is searched for result codes as
 * substrings: 100 means uploaded, -16 an expired session and -20 bad music data. The matching
 * branch posts message 1 or 2 to UploadMusicMessageHandler, which updates the notification. Both
 * onSuccess and onFailure clear the static uploading flag. Progress callbacks turn bytes into a
 * percentage that drives both the upload dialog and the progress notification.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.MusicPlayerService;

class UploadMusicResponseHandler extends AsyncHttpResponseHandler {

  final UploadMusicActivity activity;

  UploadMusicResponseHandler(UploadMusicActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    try {
      String str = new String(responseBody, "UTF-8");
      System.out.println("Upload MusicInfo jsonObject~~~~~~~~~~~" + str);

      if (statusCode == 200) {
        // contains is a substring test, so the order of checks matters: a body holding both 100
        // and -16 takes the success branch.
        if (str.contains("100")) {//成功
          // pendingTime minus uploadStartTime is the elapsed time printed next; for example, a
          // start of 1000 and an end of 4500 prints 3500.
          activity.pendingTime = System.currentTimeMillis();
          System.out.println("上传成功，用时：" + (activity.pendingTime - activity.uploadStartTime) + "毫秒！");
          activity.handler.sendEmptyMessage(1);

          // The index is set to -1 first, so the adapter receives -1 together with false.
          UploadMusicActivity.currentIndex = -1;
          UploadMusicActivity.adapter.setPlayingPosition(UploadMusicActivity.currentIndex, false);
          MusicPlayerService.stopPlayback();
          activity.resetSelection();

          // Toast and navigation happen only while this activity is still the current one.
          if (activity.getCurrentActivity() instanceof UploadMusicActivity) {
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.uploadSuccess),
                activity.res);

            // Mode 0 switches to 1 and leaves with the in-from-left animation, mode 2 opens
            // MusicManagerActivity, and any other mode stays on this screen.
            if (AppConfig.musicManagerMode == 0) {
              AppConfig.musicManagerMode = 1;
              activity.exitAnimation(R.animator.in_from_left);
            } else if (AppConfig.musicManagerMode == 2) {
              Intent intent = new Intent(LoadApp.getAppContext(), MusicManagerActivity.class);
              activity.enterAnimation(intent, R.animator.out_to_left);
            }
          }
        } else if (str.contains("-16")) {
          activity.handler.sendEmptyMessage(2);
          AppUtils.logout(LoadApp.getAppContext());
          AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.SessionExpired),
              activity.res);
        } else if (str.contains("-20")) {
          activity.handler.sendEmptyMessage(2);
          AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.MusicDataError),
              activity.res);
        }

        // The dialog is dismissed for any 200 response, including bodies that match none of the
        // codes.
        if (UploadMusicActivity.dialog != null) UploadMusicActivity.dialog.dismiss();
      } else {
        activity.handler.sendEmptyMessage(2);
        activity.uploadFailTips(UploadMusicActivity.songTitle);
      }

      // Cleared here and again in the catch, so onSuccess never returns with uploading still set.
      UploadMusicActivity.uploading = false;
    } catch (Exception e) {
      UploadMusicActivity.uploading = false;
      activity.handler.sendEmptyMessage(2);
      activity.uploadFailTips(UploadMusicActivity.songTitle);
      e.printStackTrace();
    }
  }

  @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
      Throwable error) {
    UploadMusicActivity.uploading = false;
    activity.handler.sendEmptyMessage(2);
    activity.uploadFailTips(UploadMusicActivity.songTitle);

    error.printStackTrace();
  }

  @Override public void onProgress(long bytesWritten, long totalSize) {
    super.onProgress(bytesWritten, totalSize);
    // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. Multiplying by 1.0 forces floating
    // division, whereas integer division would stay at 0 until the upload completes.
    UploadMusicActivity.uploadProgress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
    // Values above 100 are skipped, so neither the dialog nor the notification shows more than
    // 100.
    if (UploadMusicActivity.uploadProgress < 101) {
      UploadMusicActivity.dialog.setProgress(UploadMusicActivity.uploadProgress,
          UploadMusicActivity.songTitle);
      activity.createNotification(UploadMusicActivity.songTitle,
          UploadMusicActivity.uploadProgress);
    }
  }
}
