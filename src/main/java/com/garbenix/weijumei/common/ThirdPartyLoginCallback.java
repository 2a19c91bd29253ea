/*
 * Handles the server reply to a third-party login. Status 1 marks cached screens for reload, saves
 * the session id, and stores the login type, nickname, image, the activity's headimgurl, the
 * openid and the server's fields in "account_info". Any other status shows the server's msg. After
 * any parsed or unparsed success reply it may open the main screen, then finishes the activity and
 * dismisses the loading dialog. HTTP failures show the failure, reset the stored type to 0 when
 * the main screen is to open, and finish the same way.
 */
package com.garbenix.weijumei.common;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyLoginCallback extends JsonHttpResponseHandler {

  final BaseActivity activity;
  /**
   * Saved under the "type" key on success; both failure paths write 0 there instead.
   */
  final int type;
  final String nickname;
  final String image;
  final String openId;

  ThirdPartyLoginCallback(BaseActivity activity, int type, String nickname,
      String image, String openId) {
    super();
    this.activity = activity;
    this.type = type;
    this.nickname = nickname;
    this.image = image;
    this.openId = openId;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

    System.out.println("Login 3rd JSONObject~~~~~~~~~~~");

    try {
      if (response.getInt("status") == 1) {
        // Each of these three states goes from 1 to 2 and keeps any other value, so 1 becomes 2
        // while 0 stays 0.
        AppConfig.noticeRefreshState = AppConfig.noticeRefreshState == 1 ? 2 : AppConfig.noticeRefreshState;
        AppConfig.secondTagStatus = AppConfig.secondTagStatus == 1 ? 2 : AppConfig.secondTagStatus;
        AppConfig.likeRefreshState = AppConfig.likeRefreshState == 1 ? 2 : AppConfig.likeRefreshState;
        AppConfig.needReloadHome = true;
        AppConfig.refreshAccountInfo = true;
        AppConfig.reloadMessages = true;
        AppConfig.reloadOrders = true;
        AppConfig.reloadFavorites = true;
        AppConfig.reloadUserInfo = true;
        // A missing key throws JSONException here or below. The reload flags set above stay
        // changed, but the account is not saved.
        LoadApp.setSessionId(response.getString("sessionid"));

        activity.account = activity.getSharedPreferences(
            "account_info", 0);
        activity.edit = activity.account.edit();
        activity.edit.putInt("type", type);
        activity.edit.putString("nickname", nickname);
        activity.edit.putString("image", image);
        // The head image comes from the activity's headimgurl field, not from the image
        // constructor argument.
        activity.edit.putString("headImgUrl", activity.headimgurl);
        activity.edit.putString("open_id", openId);
        activity.edit.putString("bindPhone", response.getString("bindphone"));
        activity.edit.putString("uid", response.getString("uid"));
        activity.edit.putString("createtime", response.getString("ctime"));
        // commit writes synchronously and returns only once the values are written.
        activity.edit.commit();
      } else {
        AppUtils.showCustomToast(LoadApp.getAppContext(),
            response.getString("msg"), activity.res);
      }
    } catch (JSONException e) {
      // After the toast the method carries on to the close-down steps below.
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(),
          activity.res.getString(R.string.text_server_exception), activity.res);
    }

    // Reached in every branch above, including a JSON error, so a successful HTTP reply always
    // ends with the activity finishing.
    if (AppConfig.openMainAfterLogin) {
      activity.startActivity(new Intent(LoadApp.getAppContext(),
          FrameMainActivity.class));
    }
    activity.finish();
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
      JSONObject response) {
    // The try keeps an exception from showFailure or startActivity inside the callback, but it
    // then skips the remaining steps.
    try {
      activity.showFailure();
      if (AppConfig.openMainAfterLogin) {
        activity.account = activity.getSharedPreferences(
            "account_info", 0);
        activity.edit = activity.account.edit();
        // Only the "type" key is overwritten; other account values from an earlier login remain.
        activity.edit.putInt("type", 0);
        activity.edit.commit();
        activity.startActivity(new Intent(LoadApp.getAppContext(),
            FrameMainActivity.class));
      }
      activity.finish();
      activity.dismissLoadingDialog();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString,
      Throwable throwable) {
    // Does the same as the JSON-form failure, plus logging the throwable when there is one.
    try {
      if (throwable != null) {
        Log.d("ERROR", throwable.toString());
      }
      activity.showFailure();
      if (AppConfig.openMainAfterLogin) {
        activity.account = activity.getSharedPreferences(
            "account_info", 0);
        activity.edit = activity.account.edit();
        activity.edit.putInt("type", 0);
        activity.edit.commit();
        activity.startActivity(new Intent(LoadApp.getAppContext(),
            FrameMainActivity.class));
      }
      activity.finish();
      activity.dismissLoadingDialog();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
