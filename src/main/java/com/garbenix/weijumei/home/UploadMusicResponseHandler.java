package com.garbenix.weijumei.home;

import android.content.Intent;

import b.a.a.a.e_2;

import com.a.a.a.g;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.MusicPlayerService;

class UploadMusicResponseHandler extends g {

  final UploadMusicActivity activity;

  UploadMusicResponseHandler(UploadMusicActivity activity) {
    this.activity = activity;
  }

  @Override public void a(int statusCode, e_2[] headers, byte[] responseBody) {
    try {
      String str = new String(responseBody, "UTF-8");
      System.out.println("Upload MusicInfo jsonObject~~~~~~~~~~~" + str);

      if (statusCode == 200) {
        if (str.contains("100")) {//成功
          activity.pendingTime = System.currentTimeMillis();
          System.out.println("上传成功，用时：" + (activity.pendingTime - activity.uploadStartTime) + "毫秒！");
          activity.handler.sendEmptyMessage(1);

          UploadMusicActivity.currentIndex = -1;
          UploadMusicActivity.musicAdapter.setPlayingPosition(UploadMusicActivity.currentIndex, false);
          MusicPlayerService.release();
          activity.resetSelection();

          if (activity.getCurrentActivity() instanceof UploadMusicActivity) {
            AppUtils.showCustomToast(LoadApp.b(), activity.res.getString(R.string.uploadSuccess),
                activity.res);

            if (AppConfig.uploadMusicSource == 0) {
              AppConfig.uploadMusicSource = 1;
              activity.exitAnimation(R.animator.in_from_left);
            } else if (AppConfig.uploadMusicSource == 2) {
              Intent intent = new Intent(LoadApp.b(), MusicManagerActivity.class);
              activity.enterAnimation(intent, R.animator.out_to_left);
            }
          }
        } else if (str.contains("-16")) {
          activity.handler.sendEmptyMessage(2);
          AppUtils.logout(LoadApp.b());
          AppUtils.showCustomToast(LoadApp.b(), activity.res.getString(R.string.SessionExpired),
              activity.res);
        } else if (str.contains("-20")) {
          activity.handler.sendEmptyMessage(2);
          AppUtils.showCustomToast(LoadApp.b(), activity.res.getString(R.string.MusicDataError),
              activity.res);
        }

        if (UploadMusicActivity.dialog != null) UploadMusicActivity.dialog.dismiss();
      } else {
        activity.handler.sendEmptyMessage(2);
        activity.uploadFailTips(UploadMusicActivity.uploadFileName);
      }

      UploadMusicActivity.isUploading = false;
    } catch (Exception e) {
      UploadMusicActivity.isUploading = false;
      activity.handler.sendEmptyMessage(2);
      activity.uploadFailTips(UploadMusicActivity.uploadFileName);
      e.printStackTrace();
    }
  }

  @Override public void a(int statusCode, e_2[] headers, byte[] responseBody,
      Throwable error) {
    UploadMusicActivity.isUploading = false;
    activity.handler.sendEmptyMessage(2);
    activity.uploadFailTips(UploadMusicActivity.uploadFileName);

    error.printStackTrace();
  }

  @Override public void a(long bytesWritten, long totalSize) {
    super.a(bytesWritten, totalSize);
    UploadMusicActivity.uploadProgress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
    if (UploadMusicActivity.uploadProgress < 101) {
      UploadMusicActivity.dialog.setProgress(UploadMusicActivity.uploadProgress,
          UploadMusicActivity.uploadFileName);
      activity.createNotification(UploadMusicActivity.uploadFileName,
          UploadMusicActivity.uploadProgress);
    }
  }
}
