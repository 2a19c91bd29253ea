/*
 * Handles the publish reply for AppsPublishActivity. A JSON reply closes the loading dialog,
 * re-enables submit and shows the server message; only status 1 leaves the screen. Status -16 logs
 * out before the message is shown. Failures show the generic failure and re-enable submit.
 */
package com.garbenix.weijumei.home;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class PublishWorkCallback extends JsonHttpResponseHandler {
    final AppsPublishActivity activity;

    PublishWorkCallback(AppsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Publish JSONObject~~~~~~~~~~~" + response.toString());
        // Reset before parsing, so a broken reply cannot leave the dialog up or the button
        // disabled.
        activity.dismissLoadingDialog();
        activity.submitButton.setEnabled(true);
        try {
            int status = response.getInt("status");
            if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
            }
            // Shown for every status, success included.
            AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            if (status == 1) {
                activity.exitAnimation(R.anim.push_right_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing "status" or "msg" lands here with its own error text, and the screen stays
            // open.
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
        }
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
