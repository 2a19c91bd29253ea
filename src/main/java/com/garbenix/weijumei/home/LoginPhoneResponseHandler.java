/*
 * Receives the JSON callbacks of LoginPhoneActivity's phone login. On status 1 it raises
 * refreshAccountInfo, stores the session id in LoadApp, and writes the typed phone and password,
 * the server's nickname and headimgurl, and type 1 into the account_info preferences. It then
 * finishes the activity. Other statuses show the server's msg. Every callback enables submitButton
 * again so the form can be resent.
 */
package com.garbenix.weijumei.home;

import android.app.Activity;
import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginPhoneResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final LoginPhoneActivity loginPhoneActivity;

    LoginPhoneResponseHandler(LoginPhoneActivity loginPhoneActivity) {
        this.loginPhoneActivity = loginPhoneActivity;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        System.out.println("Login status~~~~~~~~~~~" + response.optInt("status"));
        try {
            if (response.getInt("status") == 1) {
                // The flag is set before the data is parsed, so a later JSONException leaves it
                // true while the screen stays open with the unknown-error toast.
                AppConfig.refreshAccountInfo = true;
                JSONObject newObj = response.getJSONObject("data");
                // A missing session throws before any preference is written, so nothing is saved.
                LoadApp.setSessionId(response.getString("session"));
                loginPhoneActivity.account = loginPhoneActivity.getSharedPreferences(
                        "account_info", Activity.MODE_PRIVATE);
                // The preferences and editor are kept in the activity's account and edit fields,
                // replacing whatever they held.
                loginPhoneActivity.edit = loginPhoneActivity.account.edit();
                // The phone and password are read from the inputs when the response arrives, so
                // edits made while the request was pending are what get saved.
                loginPhoneActivity.edit.putString("username", loginPhoneActivity.phoneInput.getText().toString());
                loginPhoneActivity.edit.putString("password", loginPhoneActivity.passwordInput.getText().toString());
                loginPhoneActivity.edit.putString("nickname", newObj.getString("nickname"));
                loginPhoneActivity.edit.putString("image", newObj.getString("headimgurl"));
                loginPhoneActivity.edit.putInt("type", 1);
                // commit writes the preferences synchronously, before finish closes the screen.
                loginPhoneActivity.edit.commit();
                loginPhoneActivity.finish();
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), loginPhoneActivity.res);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), loginPhoneActivity.res.getString(R.string.toast_unknown_error), loginPhoneActivity.res);
        }
        // Runs on both status branches and after a JSONException.
        loginPhoneActivity.submitButton.setEnabled(true);
        loginPhoneActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Failures leave the dialog and message to showFailure; only the button is handled here.
        loginPhoneActivity.showFailure();
        loginPhoneActivity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        // The status code is printed for the text-body failure only.
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        loginPhoneActivity.showFailure();
        loginPhoneActivity.submitButton.setEnabled(true);
    }
}
