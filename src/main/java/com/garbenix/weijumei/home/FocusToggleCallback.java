/*
 * Handles the reply to a follow or unfollow request from ArticleFavoriteScanActivity. Status 1
 * flips followState between 1 and 0 and swaps which of likeTextView and followButton is visible.
 * Statuses -16 and -24 show the server message, and only -16 also logs out. Any other status, a
 * parse error or a failure shows the generic error toast.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class FocusToggleCallback extends JsonHttpResponseHandler {

    private final ArticleFavoriteScanActivity activity;

    FocusToggleCallback(ArticleFavoriteScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("focus or unfocus JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // The new state comes from the old value, not from the response: 1 becomes 0 with
                // followButton shown, and anything else becomes 1 with likeTextView shown.
                if (activity.followState == 1) {
                    activity.followState = 0;
                    activity.likeTextView.setVisibility(View.GONE);
                    activity.followButton.setVisibility(View.VISIBLE);
                } else {
                    activity.followState = 1;
                    activity.likeTextView.setVisibility(View.VISIBLE);
                    activity.followButton.setVisibility(View.GONE);
                }
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else if (status == -24) {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
        }
    }

    /**
     * The JSON failure variant shows the toast without logging anything.
     */
    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        if (error != null) {
            Log.d("ERROR", error.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
    }
}
