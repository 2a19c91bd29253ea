/*
 * Handles the reply to a collect or uncollect toggle for the work in ArticleCreateScanActivity. On
 * status 1 it flips workType between 1 and 0, shows the matching toast and replaces the popup
 * menu's items so the collect entry matches the new state. Status -16 sets
 * AppConfig.refreshAfterLogin, calls the activity's onResume directly and then logs out. Any other
 * status, or a failed request, only shows a toast.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RecommendResponseHandler extends JsonHttpResponseHandler {
    final ArticleCreateScanActivity activity;

    RecommendResponseHandler(ArticleCreateScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jSONObject) {
        System.out.println("Recommend url JSONObject~~~~~~~~~~~" + jSONObject.toString());
        try {
            int status = jSONObject.getInt("status");
            if (status == 1) {
                // Any value other than 1 counts as not collected, including 0 and the -1 default
                // from ArticleScanInfoResponseHandler; both become 1.
                if (activity.workType == 1) {
                    activity.workType = 0;
                    AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.action_collect_cancel_success_text), activity.res);
                } else {
                    activity.workType = 1;
                    AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.action_collect_success_text), activity.res);
                }
                // Runs after workType changes, so buildMenuItems sees the new value.
                activity.popupMenu.replaceItems(activity.buildMenuItems());
            } else if (status == -16) {
                // The flag is set before activity.onResume() is called directly, so that call
                // already sees it as true.
                AppConfig.refreshAfterLogin = true;
                activity.onResume();
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), jSONObject.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), jSONObject.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jSONObject) {
        try {
            if (jSONObject != null) {
                Log.d("ERROR", jSONObject.toString());
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String msg, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
