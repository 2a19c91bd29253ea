/*
 * Reports the result of sharing to the apps circle from ShareToAppsCircleActivity and closes that
 * screen with the dialog_out animation in every case. A status of 1 shows a success toast, -16
 * logs the user out before showing the server's msg, and other statuses show msg alone. Network
 * failures and unreadable bodies show a generic error toast instead.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ShareToAppsCircleResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final ShareToAppsCircleActivity activity;

    ShareToAppsCircleResponseHandler(ShareToAppsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Share apps circle JSONObject~~~~~~~~~~~" + response.toString());
        try {
            final int status = response.getInt("status");
            if (status == 1) {
                AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.share_to_apps_circle_success), activity.res);
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
        }
        activity.exitAnimation(R.anim.dialog_out);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Errors while closing or toasting are caught and printed, so this callback does not throw
        // back into the HTTP library.
        try {
            if (null != errorResponse) {
                Log.d("ERROR", errorResponse.toString());
            }
            activity.exitAnimation(R.anim.dialog_out);
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            if (null != throwable) {
                Log.d("ERROR", throwable.toString());
            }
            activity.exitAnimation(R.anim.dialog_out);
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.landscape_exception), activity.res);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
