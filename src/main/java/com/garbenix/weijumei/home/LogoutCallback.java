/*
 * Handles the logout request's reply for LogoutActivity. A parsed JSON reply finishes the logout
 * on the device whatever its status, and both failure overloads show the failure message.
 */
package com.garbenix.weijumei.home;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class LogoutCallback extends JsonHttpResponseHandler {
    final LogoutActivity activity;

    LogoutCallback(LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // 服务器已注销（或会话已失效）：清除本地登录信息
        activity.onLogoutComplete();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // JSON and plain-text error bodies are treated alike, so the user stays logged in after
        // any failed request.
        activity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showFailure();
    }
}
