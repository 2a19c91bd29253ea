/*
 * Handles the JSON reply to an access-token request. On success it saves the token in the
 * "account_info" preferences and passes the token and openid to the activity to fetch the user's
 * profile. If the reply can't be read, it shows an authorization-failure toast and closes the
 * activity. Both HTTP failure forms defer to the activity's failure display.
 */
package com.garbenix.weijumei.common;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class AccessTokenCallback extends JsonHttpResponseHandler {

  final BaseActivity activity;

  AccessTokenCallback(BaseActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

    System.out
        .println("ACCESS TOKEN JSONObject~~~~~~~~~~~");

    try {

      // Mode 0 is private mode; the preferences and editor are stored on the activity's own fields
      // rather than in locals.
      activity.account = activity.getSharedPreferences("account_info",
          0);
      activity.edit = activity.account.edit();
      activity.edit.putString("access_token",
          response.getString("access_token"));
      activity.edit.commit();

      // Runs only after commit, so the token is already saved when the profile request starts; a
      // reply without "openid" throws while building the arguments, before this call is made.
      activity.getWeChatUserInfo(
          response.getString("access_token"),
          response.getString("openid"));

    } catch (Exception e) {
      // This also catches exceptions thrown inside getWeChatUserInfo, not only missing JSON keys.
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(),
          activity.res.getString(R.string.authorization_fail), activity.res);
      activity.finish();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
      JSONObject response) {
    activity.showFailure();
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString,
      Throwable throwable) {
    if (throwable != null) {
      Log.d("ERROR", throwable.toString());
    }
    System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    activity.showFailure();
  }
}
