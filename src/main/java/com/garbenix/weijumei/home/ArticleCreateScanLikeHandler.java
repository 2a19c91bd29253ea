/*
 * Handles the reply to a like or unlike request from ArticleCreateScanActivity. The caller passes
 * the action it sent, and on status 1 the handler flips likeState and moves likeCount by one
 * locally instead of reloading the work. Each callback re-enables likeLayout when it finishes, so
 * the caller can disable it while the request is in flight to block repeated taps.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ArticleCreateScanLikeHandler extends JsonHttpResponseHandler {
    final ArticleCreateScanActivity activity;
    /**
     * 0 means the request was a like; any other value is treated as an unlike.
     */
    final int likeAction;

    ArticleCreateScanLikeHandler(ArticleCreateScanActivity activity, int likeAction) {
        this.activity = activity;
        this.likeAction = likeAction;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jSONObject) {
        System.out.println("Like JSONObject~~~~~~~~~~~" + jSONObject.toString());
        try {
            int status = jSONObject.getInt("status");
            if (status == 1) {
                if (likeAction == 0) {
                    activity.likeState = 1;
                    activity.likeCount = activity.likeCount + 1;
                } else {
                    activity.likeState = 0;
                    activity.likeCount = activity.likeCount - 1;
                }
                activity.likeIcon.setImageResource(activity.likeState == 1 ? R.drawable.post_heart_active : R.drawable.post_like);
                ArticleCreateScanActivity.likeCountText.setText(activity.likeCount != 0 ? String.valueOf(activity.likeCount) : "");
            } else if (status == -16) {
                // When pageType is not 3, the content is hidden and the work is reloaded by the
                // "id" value in argsBundle; with pageType 3 it only logs out.
                if (activity.pageType != 3) {
                    activity.hideContent();
                    activity.loadWorkDetail(activity.argsBundle.getInt("id"));
                }
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), jSONObject.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), jSONObject.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
        }
        // Placed after the try/catch so the button comes back even when parsing the reply throws.
        activity.likeLayout.setEnabled(true);
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jSONObject) {
        activity.likeLayout.setEnabled(true);
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String msg, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        activity.likeLayout.setEnabled(true);
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    }
}
