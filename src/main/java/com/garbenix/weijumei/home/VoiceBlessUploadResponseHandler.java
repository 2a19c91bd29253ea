/*
 * Handles the reply to uploading a recorded voice file. A 200 body containing 100 moves on to
 * fetchVoiceStatus. A body with -16 or -20, any other body, and non-200 codes each show a message
 * and dismiss the loading dialog. The generic failure tip is given the file's name.
 */
package com.garbenix.weijumei.home;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import java.io.File;

class VoiceBlessUploadResponseHandler extends AsyncHttpResponseHandler {

  final VoiceBlessActivity activity;
  final File file;

  VoiceBlessUploadResponseHandler(VoiceBlessActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    try {
      String str = new String(responseBody, "UTF-8");
      System.out.println("Upload Bless jsonObject~~~~~~~~~~~" + str);
      if (statusCode == 200) {
        // Because of substring matching in this order, a body containing both 100 and -16 counts
        // as success.
        if (str.contains("100")) {//成功
          // This is the only branch of onSuccess that leaves the loading dialog open.
          activity.fetchVoiceStatus();
        } else if (str.contains("-16")) {
          AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.SessionExpired),
              activity.res);
          activity.dismissLoadingDialog();
        } else if (str.contains("-20")) {
          AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.MusicDataError),
              activity.res);
          activity.dismissLoadingDialog();
        } else {
          activity.uploadFailTips(file.getName());
          activity.dismissLoadingDialog();
        }
      } else {
        activity.uploadFailTips(file.getName());
        activity.dismissLoadingDialog();
      }
    } catch (Exception e) {
      e.printStackTrace();

      activity.uploadFailTips(file.getName());
      activity.dismissLoadingDialog();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    // Only the failure tip is shown here; error may be null, hence the check.
    activity.uploadFailTips(file.getName());
    if (error != null) error.printStackTrace();
  }

}
