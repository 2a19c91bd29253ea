/*
 * Handles the reply to an access-token check. An errcode of 0 moves on to fetching the user's
 * profile with the held token and openid. Any other code either resets the stored login type and
 * slides to the main screen, or starts a fresh authorization, depending on clearOnFailure. HTTP
 * failures only call the activity's failure display.
 */
package com.garbenix.weijumei.common;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyTokenCallback extends JsonHttpResponseHandler {

  final BaseActivity activity;
  final String accessToken;
  final String openId;
  /**
   * When the token is rejected, true falls back to the main screen and false retries
   * authorization.
   */
  final boolean clearOnFailure;

  VerifyTokenCallback(BaseActivity activity, String accessToken,
      String openId, boolean clearOnFailure) {
    super();
    this.activity = activity;
    this.accessToken = accessToken;
    this.openId = openId;
    this.clearOnFailure = clearOnFailure;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

    System.out.println("Verify Access_token JSONObject~~~~~~~~~~~"
        + response.toString());
    try {
      // A reply without "errcode" throws here and ends in the server-exception toast.
      if (response.getInt("errcode") == 0) {
        System.out.println("~~~~~~~~~~~~~~~~还在有效期内");

        activity.getWeChatUserInfo(accessToken, openId);

      } else {

        if (clearOnFailure) {
          activity.account = activity.getSharedPreferences("account_info",
              0);
          activity.edit = activity.account.edit();
          activity.edit.putInt("type", 0);
          activity.edit.commit();
          // Opens the main screen with the slide_out_left animation before finishing this
          // activity.
          activity.enterAnimation(new Intent(LoadApp.getAppContext(), FrameMainActivity.class), R.anim.slide_out_left);
          activity.finish();
        } else {
          activity.sendAuthRequest();
        }

      }
      // Runs after either branch; a reply without "errmsg" throws here after the branch has acted,
      // and still shows the server-exception toast.
      System.out
          .println("~~~~~~~~~~~~~~~~" + response.getString("errmsg"));
    } catch (JSONException e) {
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(),
          activity.res.getString(R.string.text_server_exception), activity.res);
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
    // The string-form failure may come without a throwable, so it is null-checked before logging.
    if (throwable != null) {
      Log.d("ERROR", throwable.toString());
    }
    System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    activity.showFailure();
  }
}
