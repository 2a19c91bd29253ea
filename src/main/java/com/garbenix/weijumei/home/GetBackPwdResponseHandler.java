/*
 * Receives the JSON callbacks of the password-reset submission on GetBackPwdActivity. Status 1
 * closes the screen. Every parsed response shows the server's msg as a toast, and all three
 * callbacks enable submitButton again.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GetBackPwdResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final GetBackPwdActivity getBackPwdActivity;

    GetBackPwdResponseHandler(GetBackPwdActivity getBackPwdActivity) {
        this.getBackPwdActivity = getBackPwdActivity;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        System.out.println("GetBackPwd JSONObject~~~~~~~~~~~" + response.toString());
        try {
            if (response.getInt("status") == 1) {
                // finish does not stop this method, so the msg toast below still shows after
                // success.
                getBackPwdActivity.finish();
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), getBackPwdActivity.res);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), getBackPwdActivity.res.getString(R.string.toast_unknown_error), getBackPwdActivity.res);
        }
        getBackPwdActivity.submitButton.setEnabled(true);
        getBackPwdActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The failure paths leave the loading dialog to showFailure and dismiss nothing here.
        getBackPwdActivity.showFailure();
        getBackPwdActivity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        getBackPwdActivity.showFailure();
        getBackPwdActivity.submitButton.setEnabled(true);
    }
}
