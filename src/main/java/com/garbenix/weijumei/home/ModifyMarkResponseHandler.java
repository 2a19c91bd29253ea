/*
 * Handles the server reply to a request that changes the user's description text. On status 1 it
 * copies the trimmed input into static views on the edit and personal-center screens and finishes
 * the activity, while status -16 logs the user out. Every reply that parses shows the server's
 * msg. Both failure callbacks defer to the activity's showFailure.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyMarkResponseHandler extends JsonHttpResponseHandler {

    final ModifyMarkActivity modifyMarkActivity;

    ModifyMarkResponseHandler(ModifyMarkActivity modifyMarkActivity) {
        this.modifyMarkActivity = modifyMarkActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Modify Mark JSONObject~~~~~~~~~~~"
                + response.toString());
        try {
            // A missing status or msg key throws JSONException, and the internet_error string is
            // then shown instead of the server message.
            int resultCode = response.getInt("status");
            if (resultCode == 1) {
                // The same trimmed input text is written to both static views, which belong to
                // other screens.
                PersonalInfoEditActivity.markDescText
                        .setText(modifyMarkActivity.descriptionInput.getText()
                                .toString().trim());
                PersonalCenterActivity.markDescView
                        .setText(modifyMarkActivity.descriptionInput.getText()
                                .toString().trim());
                modifyMarkActivity.finish();
            } else if (resultCode == -16) {
                AppUtils.logout(LoadApp.getAppContext());
            }
            // Runs for every status, including 1 and -16, so success and logout both show the
            // server message as well.
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    response.getString("msg"), modifyMarkActivity.res);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    modifyMarkActivity.res.getString(R.string.internet_error),
                    modifyMarkActivity.res);
        }
        // Dismissed after both the parsed path and the exception path; the failure callbacks leave
        // the dialog to showFailure.
        modifyMarkActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        modifyMarkActivity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        // throwable may be null, so it is logged only when present.
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        modifyMarkActivity.showFailure();
    }

}
