/*
 * Handles the server reply to binding a phone number in BindPhoneActivity. On status 1 it saves
 * the typed phone and password to the "account_info" preferences and finishes the activity, and on
 * -16 it logs the user out. The server's msg is toasted for every status, and all three callbacks
 * end by re-enabling submitButton.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 绑定手机
 * 
 */
class BindPhoneResponseHandler extends JsonHttpResponseHandler {

	final BindPhoneActivity activity;

    BindPhoneResponseHandler( BindPhoneActivity activity ) {
    	this.activity = activity;
    }

    /**
     * 绑定成功
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Bind JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // 绑定成功
            	activity.account = activity.getSharedPreferences("account_info", Context.MODE_PRIVATE);
            	activity.edit = activity.account.edit();
            	activity.edit.putString("username", activity.phoneInput.getText().toString());
            	activity.edit.putString("password", activity.passwordInput.getText().toString());
            	// bindPhone is written only when loginType is not 1; with loginType 1, only
            	// username and password are stored.
            	if (activity.loginType != 1) {
            		activity.edit.putString("bindPhone", activity.phoneInput.getText().toString());
            	}
            	// commit() writes the values synchronously before finish() closes the activity.
            	activity.edit.commit();
            	activity.finish();
            } else if (status == -16) {
                // 登录状态失效
                AppUtils.logout(LoadApp.getAppContext());
            }
            // This line is reached after either branch and for any other status, so the toast
            // shows even after finish(), and on status 1 it shows the server's own message.
            AppUtils.showCustomToast( LoadApp.getAppContext(), response.getString("msg"), activity.res );
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast( LoadApp.getAppContext(), activity.res.getString(R.string.data_error), activity.res );
        }
        activity.submitButton.setEnabled(true);
        activity.dismissLoadingDialog();
    }

    /**
     * 绑定失败
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (errorResponse != null) {
            Log.d("errorResponse", errorResponse.toString());
        }
        // Both failure overloads leave the stored preferences untouched and delegate the
        // user-facing message to showFailure.
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }

    /**
     * 绑定错误
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        activity.showFailure();
        activity.submitButton.setEnabled(true);
    }
}
