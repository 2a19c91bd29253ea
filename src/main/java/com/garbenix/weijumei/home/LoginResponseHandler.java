/*
 * Receives the JSON callbacks of LoginActivity's account login and branches on status. Status 1
 * moves three refresh states from 1 to 2, sets six AppConfig flags, stores the session id and
 * profile fields in account_info, and finishes. Status -6 opens RegisterDialogActivity with the
 * server's msg. Any other status shows that msg as a toast. loginButton is enabled again in every
 * callback.
 */
package com.garbenix.weijumei.home;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final LoginActivity loginActivity;

    LoginResponseHandler(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        System.out.println("Login status~~~~~~~~~~~" + response.optInt("status"));
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // Only a state of exactly 1 moves to 2; for example 0 stays 0 and 2 stays 2. The
                // same holds for the two checks below.
                if (AppConfig.noticeRefreshState == 1) {
                    AppConfig.noticeRefreshState = 2;
                }
                if (AppConfig.secondTagStatus == 1) {
                    AppConfig.secondTagStatus = 2;
                }
                if (AppConfig.likeRefreshState == 1) {
                    AppConfig.likeRefreshState = 2;
                }
                // These flags are set before data is parsed, so a missing data or session field
                // leaves them true without a new session id being stored.
                AppConfig.refreshAccountInfo = true;
                AppConfig.isUserInfoLoaded=true;
                AppConfig.isSessionValid=true;
                AppConfig.needReloadHome=true;
                AppConfig.needRefreshMusic=true;
                AppConfig.needRefreshAlbum=true;
                JSONObject newObj = response.getJSONObject("data");
                LoadApp.setSessionId(response.getString("session"));
                loginActivity.account = loginActivity.getSharedPreferences(
                        "account_info", Activity.MODE_PRIVATE);
                loginActivity.edit = loginActivity.account.edit();
                loginActivity.edit.putString("username", loginActivity.phoneInput.getText().toString());
                loginActivity.edit.putString("password", loginActivity.passwordInput.getText().toString());
                loginActivity.edit.putString("nickname", newObj.getString("nickname"));
                // headimgurl is saved under both the "image" and "headImgUrl" keys.
                loginActivity.edit.putString("image", newObj.getString("headimgurl"));
                loginActivity.edit.putString("headImgUrl",newObj.getString("headimgurl"));
                // getString turns a numeric id into text, so 42 is stored as "42".
                loginActivity.edit.putString("uid",newObj.getString("id"));
                loginActivity.edit.putString("createtime", newObj.getString("createtime"));
                loginActivity.edit.putInt("type", 1);
                loginActivity.edit.commit();
                // The dialog is dismissed here and again after the branches, once the activity is
                // already finishing.
                loginActivity.dismissLoadingDialog();
                loginActivity.finish();
            } else if( status==-6){
                // The login screen stays open on this branch, so it is still there after the
                // dialog closes.
                Intent intent = new Intent();
                intent.putExtra("msg", response.getString("msg"));
                intent.setClass(LoadApp.getAppContext(), RegisterDialogActivity.class);
                loginActivity.startActivity(intent);
            }else{
                // Any status other than 1 and -6 lands here and only shows the server's msg as a
                // toast.
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), loginActivity.res);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), loginActivity.res.getString(R.string.toast_unknown_error), loginActivity.res);
        }
        // Runs after all three status branches and after a JSONException.
        loginActivity.loginButton.setEnabled(true);
        loginActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Failures leave the dialog and message to showFailure and only enable the button here.
        loginActivity.showFailure();
        loginActivity.loginButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        loginActivity.showFailure();
        loginActivity.loginButton.setEnabled(true);
    }
}
