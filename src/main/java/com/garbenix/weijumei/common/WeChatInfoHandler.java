/*
 * Handles the WeChat user-info reply: it saves the avatar URL and open id, then logs in through
 * loginThirdSys with the union id, nickname and avatar. A missing field or other error shows a
 * retry toast and closes the activity, and both failure callbacks show a failure message and close
 * it as well.
 */
package com.garbenix.weijumei.common;

import android.content.Context;
import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

class WeChatInfoHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final BaseActivity activity;

    WeChatInfoHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        System.out.println("WE CHAT INFO JSONObject~~~~~~~~~~~" + response.toString());
        try {
            activity.headimgurl = response.getString("headimgurl");
            // account and edit are stored on the activity, and commit writes the open id
            // synchronously before the login starts.
            activity.account = activity.getSharedPreferences("account_info", Context.MODE_PRIVATE);
            activity.edit = activity.account.edit();
            //保存open_id
            activity.edit.putString("we_chat_open_id", response.getString("openid"));
            activity.edit.commit();
            //使用微信的第三方接口登录，第三方登录入口：3
            activity.loginThirdSys(response.getString("unionid"), "we_chat", response.getString("nickname"), 3, response.getString("headimgurl"));
        } catch (Exception e) {
            // If a key is missing after the commit, the open id stays saved even though the login
            // never starts.
            e.printStackTrace();
            AppUtils.showCustomToast(
                    LoadApp.getAppContext(),
                    activity.res.getString(R.string.network_error_retry),
                    activity.res
            );
            activity.finish();
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable arg2, JSONObject response) {
        activity.showFailure();
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        activity.showFailure();
        activity.finish();
    }
}
