/*
 * Handles the reply to a password change. Status 1 saves the new password from the input field
 * under password in the account_info preferences and finishes the activity. Status -16 logs the
 * user out. Every reply that parses then shows the server's msg. All three callbacks re-enable the
 * submit button, so the user can submit again after success, rejection or a network failure.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPwdResponseHandler extends JsonHttpResponseHandler {

    final ModifyPwdActivity modifyPwdActivity;

    ModifyPwdResponseHandler(ModifyPwdActivity modifyPwdActivity) {
        this.modifyPwdActivity = modifyPwdActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("ModifyPwd JSONObject~~~~~~~~~~~"
                + response.toString());
        try {
            int resultCode = response.getInt("status");
            if (resultCode == 1) {
                // The preferences and their editor are stored in the activity's fields before the
                // new password is written and committed.
                modifyPwdActivity.account = modifyPwdActivity
                        .getSharedPreferences("account_info", Context.MODE_PRIVATE);
                modifyPwdActivity.edit = modifyPwdActivity.account
                        .edit();
                modifyPwdActivity.edit.putString("password",
                        modifyPwdActivity.newPasswordInput.getText()
                                .toString());
                modifyPwdActivity.edit.commit();
                // The activity is finished before the server message toast below is shown.
                modifyPwdActivity.finish();
            } else if (resultCode == -16) {
                AppUtils.logout(LoadApp.getAppContext());
            }
            // Shown for every status, including success and logout.
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    response.getString("msg"), modifyPwdActivity.res);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    modifyPwdActivity.res.getString(R.string.internet_error),
                    modifyPwdActivity.res);
        }
        // Re-enabled after both the parsed path and the exception path, so the button does not
        // stay disabled after a reply.
        modifyPwdActivity.submitButton.setEnabled(true);
        modifyPwdActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        // Both failure overloads show the failure and re-enable the button.
        modifyPwdActivity.showFailure();
        modifyPwdActivity.submitButton.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        modifyPwdActivity.showFailure();
        modifyPwdActivity.submitButton.setEnabled(true);
    }

}
