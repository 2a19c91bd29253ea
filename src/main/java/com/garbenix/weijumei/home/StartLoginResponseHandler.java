/*
 * Handles a login response for StartActivity and then moves on to FrameMainActivity, finishing the
 * start screen whatever the outcome. A status of 1 sets the refresh flag and session id and saves
 * the profile fields to "account_info"; any other status, a parse error or a network failure skips
 * that and goes straight to the main screen.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class StartLoginResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final StartActivity activity;

    StartLoginResponseHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("login object~~~~~~~~~~~" + response.optInt("status"));
        try {
            if (response.getInt("status") == 1) {
                AppConfig.refreshAccountInfo = true;
                final JSONObject dataObject = response.getJSONObject("data");
                LoadApp.setSessionId(response.getString("session"));
                activity.account = activity.getSharedPreferences("account_info", Context.MODE_PRIVATE);
                // Unlike RegisterLoginHandler, username, password and type are not rewritten, so
                // the stored credentials stay as they were.
                activity.edit = activity.account.edit();
                activity.edit.putString("nickname", dataObject.getString("nickname"));
                activity.edit.putString("image", dataObject.getString("headimgurl"));
                activity.edit.putString("uid", dataObject.getString("id"));
                activity.edit.putString("createtime", dataObject.getString("createtime"));
                activity.edit.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.startActivity(new Intent(LoadApp.getAppContext(), FrameMainActivity.class));
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Failure overloads skip storage entirely; the user reaches the main screen without a
        // session from this response.
        activity.startActivity(new Intent(LoadApp.getAppContext(), FrameMainActivity.class));
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (null != throwable) Log.d("ERROR", throwable.toString());
        activity.startActivity(new Intent(LoadApp.getAppContext(), FrameMainActivity.class));
        activity.finish();
    }
}
