/*
 * Handles the JSON reply to the category request of AppsCircleActivity. Status 1 hands the data
 * array to parseCategories; any other status shows the server's msg, after logging out first when
 * the status is -16. Both forms of HTTP failure only call showFailure.
 */
package com.garbenix.weijumei.home;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class CategoriesCallback extends JsonHttpResponseHandler {
    final AppsCircleActivity activity;

    CategoriesCallback(AppsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Categories JSONObject~~~~~~~~~~~" + response.toString());
        try {
            // A missing status, data or msg field throws here and ends in the catch block, which
            // shows the generic exception toast instead.
            int status = response.getInt("status");
            if (status == 1) {
                activity.parseCategories(response.getJSONArray("data"));
            } else {
                if (status == -16) {
                    AppUtils.logout(LoadApp.getAppContext());
                }
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
        }
        // Runs after every success-path outcome, including the exception toast; the failure
        // overloads do not dismiss the dialog here.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showFailure();
    }
}
