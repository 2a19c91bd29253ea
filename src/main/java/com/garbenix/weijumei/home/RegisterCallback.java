/*
 * Handles the registration reply for LoginPhoneActivity. On status 1 it goes straight on to
 * password login and leaves submit disabled. Any other status shows the server message, or the
 * generic error if parsing fails, and re-enables the button. Failures show the failure message and
 * re-enable it.
 */
package com.garbenix.weijumei.home;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RegisterCallback extends JsonHttpResponseHandler {
    final LoginPhoneActivity activity;

    RegisterCallback(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Closed first on every JSON reply, whatever its status.
        activity.dismissLoadingDialog();
        try {
            if (response.getInt("status") == 1) {
                // 注册成功后直接登录
                activity.loginWithPassword();
                // Returning skips the re-enable, so the form cannot be sent again while login
                // runs.
                return;
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply lacking "status" or "msg" shows the generic error.
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.toast_unknown_error), activity.res);
        }
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }
}
