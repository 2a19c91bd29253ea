/*
 * Handles a login response for RegisterActivity. On status 1 it records the session, saves
 * credentials and profile to the "account_info" preferences with type 1, and closes this and every
 * other activity; other statuses show the server's msg. Every outcome re-enables the submit
 * button, and the success callback also dismisses the loading dialog.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterLoginHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final RegisterActivity activity;

    RegisterLoginHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Login JSONObject~~~~~~~~~~~" + response.optInt("status"));
        try {
            if (response.getInt("status") == 1) {
                AppConfig.refreshAccountInfo = true;
                // If a data field is missing, the JSONException skips commit so nothing is saved,
                // though the refresh flag and session id are already set.
                final JSONObject dataObject = response.getJSONObject("data");
                LoadApp.setSessionId(response.getString("session"));
                activity.account = activity.getSharedPreferences("account_info", Context.MODE_PRIVATE);
                activity.edit = activity.account.edit();
                activity.edit.putString("username", activity.usernameInput.getText().toString());
                activity.edit.putString("password", activity.passwordInput.getText().toString());
                activity.edit.putString("nickname", dataObject.getString("nickname"));
                activity.edit.putString("image", dataObject.getString("headimgurl"));
                activity.edit.putString("uid", dataObject.getString("id"));
                activity.edit.putString("createtime", dataObject.getString("createtime"));
                // StartNavigationTask later reads this type; any nonzero value leads it to call
                // dispatchLogin on the next start.
                activity.edit.putInt("type", 1);
                activity.edit.commit();
                activity.finish();
                LoadApp.getInstance().finishAllActivities();
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
        }
        activity.submitButton.setEnabled(true);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The JSON and string failure overloads differ only in logging; both show the failure and
        // re-enable submit.
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (null != throwable) Log.d("ERROR", throwable.toString());
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }
}
