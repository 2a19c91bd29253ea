/*
 * Handles the reply to a like or unlike request from ArticleFavoriteScanActivity. On status 1 it
 * updates likeState and likeCount according to likeFlag and refreshes the icon and the static
 * count label. On -16 it may reload the article, then logs out. Every outcome, including both
 * failures, re-enables likeLayout.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class LikeCallback extends JsonHttpResponseHandler {

    private final ArticleFavoriteScanActivity activity;
    /**
     * 0 marks a like request; any other value marks an unlike.
     */
    private final int likeFlag;

    LikeCallback(ArticleFavoriteScanActivity activity, int likeFlag) {
        this.activity = activity;
        this.likeFlag = likeFlag;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("Like JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                if (likeFlag == 0) {
                    activity.likeState = 1;
                    // Example: likeCount 4 with likeFlag 0 becomes 5 and likeState 1; with
                    // likeFlag 1 it becomes 3 and likeState 0.
                    activity.likeCount++;
                } else {
                    activity.likeState = 0;
                    activity.likeCount--;
                }
                activity.likeIconView.setImageResource(activity.likeState == 1 ? R.drawable.like : R.drawable.unlike);
                // A count of 0 shows an empty label instead of "0"; likeCountView is static, so it
                // is shared by every instance of the activity.
                ArticleFavoriteScanActivity.likeCountView.setText(activity.likeCount == 0 ? "" : String.valueOf(activity.likeCount));
            } else if (status == -16) {
                // The views are hidden and the article is reloaded from the "id" extra only when
                // scanType is not 3; logout happens in both cases.
                if (activity.scanType != 3) {
                    activity.hideViews();
                    activity.loadArticle(activity.intentExtras.getInt("id"));
                }
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
        }
        // Runs after every success branch and after the catch, matching the re-enable in both
        // failure handlers.
        activity.likeLayout.setEnabled(true);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        activity.likeLayout.setEnabled(true);
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        if (error != null) {
            Log.d("ERROR", error.toString());
        }
        activity.likeLayout.setEnabled(true);
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    }
}
