/*
 * Handles the JSON reply to reporting a recorded voice blessing. Status 1 appends the returned
 * voiceid and the recording duration to AppConfig.currentUrl, copies the URL to
 * BaseActivity.caZanUrl and flags a pending refresh. Status -16 logs out, and any other status
 * shows the server's msg. Both failure callbacks show a generic error. Each callback ends by
 * closing the loading dialog and finishing the activity.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

class VoiceBlessJsonResponseHandler extends JsonHttpResponseHandler {

  final VoiceBlessActivity activity;

  VoiceBlessJsonResponseHandler(VoiceBlessActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    System.out.println("Current Voice JSONObject~~~~~~~~~~~" + response.toString());

    try {
      final int status_code = response.getInt("status");
      if (status_code == 1) {//成功
        AppConfig.urlMode = 1;

        // Chooses the separator by the URL's last character; for example, ...?a=1& gets
        // voiceid=7&duration=3000, while ...?a=1 gets &voiceid=7&duration=3000.
        if (AppConfig.currentUrl.endsWith("&")) {
          AppConfig.currentUrl += "voiceid=" + response.getInt("voiceid") +
              "&duration=" + (activity.recordEndTime - activity.recordStartTime);
        } else {
          AppConfig.currentUrl += "&voiceid=" + response.getInt("voiceid") +
              "&duration=" + (activity.recordEndTime - activity.recordStartTime);
        }

        BaseActivity.caZanUrl = AppConfig.currentUrl;
        AppConfig.refreshPending = true;
      } else if (status_code == -16) {
        AppUtils.logout(LoadApp.getAppContext());
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
      } else {
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
      }
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(),
          activity.res.getString(R.string.error_BaseActivity_0), activity.res);
    }

    // 关闭加载进度框
    activity.dismissLoadingDialog();
    // finish runs for every status, including after the catch.
    activity.finish();
  }

  @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable,
      JSONObject errorResponse) {
    AppUtils.showCustomToast(LoadApp.getAppContext(),
        activity.res.getString(R.string.error_BaseActivity_0), activity.res);

    // 关闭加载进度框
    activity.dismissLoadingDialog();
    activity.finish();
  }

  /**
   * Variant used when the reply arrives as text rather than a JSONObject; throwable may be null,
   * hence the check.
   */
  @Override public void onFailure(int statusCode, Header[] headers, String errorResponse,
      Throwable throwable) {
    if (throwable != null) {
      Log.d("ERROR", throwable.toString());
    }
    System.out.println("statusCode~~~~~~~~~~~" + statusCode);

    AppUtils.showCustomToast(LoadApp.getAppContext(),
        activity.res.getString(R.string.error_BaseActivity_0), activity.res);

    // 关闭加载进度框
    activity.dismissLoadingDialog();
    activity.finish();
  }

}
