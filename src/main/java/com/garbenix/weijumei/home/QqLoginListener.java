/*
 * Receives the QQ authorization result JSON through the BaseUiListener callback. When all three
 * values are non-empty it applies the openid and token to loginActivity.tencent. It then saves
 * openid, token and an absolute expiry time in the qq_info preferences and calls updateUserInfo.
 * Any exception skips every remaining step, including updateUserInfo.
 */
package com.garbenix.weijumei.home;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.garbenix.weijumei.common.BaseUiListener;
import com.garbenix.weijumei.common.LoadApp;

import org.json.JSONObject;

/**
 * QQ登录监听
 */
class QqLoginListener extends BaseUiListener {
    final LoginActivity loginActivity;

    QqLoginListener(LoginActivity loginActivity) {
        super(loginActivity);
        this.loginActivity = loginActivity;
    }

    @Override
    protected void showJsonResult(JSONObject response) {
        Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        try {
            String accessToken = response.getString("access_token");
            String openid = response.getString("openid");
            String expires = response.getString("expires_in");
            // If any value is empty the tencent object is not updated, but the values are still
            // written to preferences below.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openid)
                    && !TextUtils.isEmpty(expires)) {
                loginActivity.tencent.setOpenId(openid);
                loginActivity.tencent.setAccessToken(accessToken, expires);
            }
            long currentTime = System.currentTimeMillis();
            // expires_in is in seconds, so "3600" gives the current time plus 3,600,000 ms. An
            // empty or non-numeric value throws NumberFormatException, and then nothing is saved
            // and updateUserInfo is not called.
            long expireDate = currentTime + Long.parseLong(expires)*1000;
            // The preferences come from the application context but are kept in the activity's
            // account and edit fields, replacing whatever those held.
            loginActivity.account = LoadApp.getAppContext().getSharedPreferences(
                    "qq_info", Activity.MODE_PRIVATE);
            loginActivity.edit = loginActivity.account.edit();
            loginActivity.edit.putString("openid", openid);
            loginActivity.edit.putString("access_token", accessToken);
            loginActivity.edit.putLong("expires_in",
                    expireDate);
            loginActivity.edit.commit();
            // Called only after commit has stored the token, so it runs after the preferences are
            // written.
            loginActivity.updateUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

}
