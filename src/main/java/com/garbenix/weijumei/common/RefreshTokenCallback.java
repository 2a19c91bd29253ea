/*
 * Handles the reply to a token-refresh request. Success only prints a marker and does not read the
 * reply. Both failure forms log and call the activity's failure display.
 */
package com.garbenix.weijumei.common;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RefreshTokenCallback extends JsonHttpResponseHandler {

  final BaseActivity activity;

  RefreshTokenCallback(BaseActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

    System.out
        .println("REFRESH TOKEN JSONObject~~~~~~~~~~~");

  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
      JSONObject response) {
    activity.showFailure();
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString,
      Throwable throwable) {
    // The string-form failure may arrive without a throwable, so it is null-checked before
    // logging.
    if (throwable != null) {
      Log.d("ERROR", throwable.toString());
    }
    System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    activity.showFailure();
  }
}
