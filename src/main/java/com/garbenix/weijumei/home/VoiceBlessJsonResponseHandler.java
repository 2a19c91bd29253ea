package com.garbenix.weijumei.home;

import android.util.Log;

import b.a.a.a.e_2;

import com.a.a.a.q;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

class VoiceBlessJsonResponseHandler extends q {

  final VoiceBlessActivity activity;

  VoiceBlessJsonResponseHandler(VoiceBlessActivity activity) {
    this.activity = activity;
  }

  @Override public void a(int statusCode, e_2[] headers, JSONObject response) {
    System.out.println("Current Voice JSONObject~~~~~~~~~~~" + response.toString());

    try {
      final int status_code = response.getInt("status");
      if (status_code == 1) {//成功
        AppConfig.voiceStatus = 1;

        if (AppConfig.blessUrl.endsWith("&")) {
          AppConfig.blessUrl += "voiceid=" + response.getInt("voiceid") +
              "&duration=" + (activity.recordEndTime - activity.recordStartTime);
        } else {
          AppConfig.blessUrl += "&voiceid=" + response.getInt("voiceid") +
              "&duration=" + (activity.recordEndTime - activity.recordStartTime);
        }

        BaseActivity.caZanUrl = AppConfig.blessUrl;
        AppConfig.voiceUploaded = true;
      } else if (status_code == -16) {
        AppUtils.logout(LoadApp.b());
        AppUtils.showCustomToast(LoadApp.b(), response.getString("msg"), activity.res);
      } else {
        AppUtils.showCustomToast(LoadApp.b(), response.getString("msg"), activity.res);
      }
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.b(),
          activity.res.getString(R.string.error_BaseActivity_0), activity.res);
    }

    // 关闭加载进度框
    activity.dismissLoadingDialog();
    activity.finish();
  }

  @Override public void a(int statusCode, e_2[] headers, Throwable throwable,
      JSONObject errorResponse) {
    AppUtils.showCustomToast(LoadApp.b(),
        activity.res.getString(R.string.error_BaseActivity_0), activity.res);

    // 关闭加载进度框
    activity.dismissLoadingDialog();
    activity.finish();
  }

  @Override public void a(int statusCode, e_2[] headers, String errorResponse,
      Throwable throwable) {
    if (throwable != null) {
      Log.d("ERROR", throwable.toString());
    }
    System.out.println("statusCode~~~~~~~~~~~" + statusCode);

    AppUtils.showCustomToast(LoadApp.b(),
        activity.res.getString(R.string.error_BaseActivity_0), activity.res);

    // 关闭加载进度框
    activity.dismissLoadingDialog();
    activity.finish();
  }

}
