/*
 * Handles the registration response for RegisterActivity: status 1 goes straight on to doLogin,
 * any other status shows the server's msg, and a malformed body shows a generic error toast.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Register JSONObject~~~~~~~~~~~" + response.toString());
        try {
            if (response.getInt("status") == 1) {
                activity.doLogin();
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
        }
        // These run after doLogin too, so the submit button is re-enabled and the dialog dismissed
        // even when doLogin has just been called.
        activity.submitButton.setEnabled(true);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Either failure overload shows the failure and re-enables submit, leaving the loading
        // dialog as it is.
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if(null!=throwable)Log.d("ERROR",throwable.toString());
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }
}
