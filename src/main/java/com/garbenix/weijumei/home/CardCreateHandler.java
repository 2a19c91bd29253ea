/*
 * Handles the server's reply after the photo picker creates or edits a card or an album. On status
 * 1 the activity type picks the follow-up. Types 1 and 2 store the returned title, description,
 * cover and share link in static BaseActivity fields and open CardActivity on the returned page.
 * Type 3 leaves the edit link and title in static PhotoPickActivity fields and sets a pending
 * flag. Type 4 only sets a refresh flag. The picker then finishes for every type, and transport
 * failures go to showFailure.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Handler processes card create/edit http response.
 */
class CardCreateHandler extends JsonHttpResponseHandler {

    final PhotoPickActivity activity;

    CardCreateHandler(PhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Heka Card Create JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // A missing key makes getString throw before finish() is reached. The picker then
                // stays open and the catch shows the generic fetch error, while flags already set
                // in the branch stay set.
                if (activity.type == 1 || activity.type == 2) {
                    AppConfig.workListChanged = true;
                    BaseActivity.caZanTitle = response.getString("title");
                    BaseActivity.caZanDesc = response.getString("desc");
                    BaseActivity.caZanCoverUrl = response.getString("cover");
                    BaseActivity.caZanUrl = response.getString("shareurl");
                    Intent intent = new Intent();
                    intent.setClass(activity, CardActivity.class);
                    AppConfig.caZanLinkFlag = true;
                    // The returned url is prefixed with ApiUrls.baseUrl and the session id is
                    // joined with '&'. A url of "/c?id=5" with session "s1" gives baseUrl +
                    // "/c?id=5&sessionid=s1".
                    intent.putExtra("url", ApiUrls.baseUrl + response.getString("url") + "&sessionid=" + LoadApp.getSessionId());
                    intent.putExtra("name", response.getString("title"));
                    activity.enterAnimation(intent, R.anim.slide_up_in);
                } else if (activity.type == 3) {
                    PhotoPickActivity.albumEditUrl = ApiUrls.baseUrl + response.getString("url") + "&sessionid=" + LoadApp.getSessionId();
                    PhotoPickActivity.albumEditTitle = response.getString("title");
                    AppConfig.albumEditPending = true;
                } else if (activity.type == 4) {
                    AppConfig.albumRefreshPending = true;
                }
                activity.finish();
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"),
                    activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"),
                    activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                activity.res.getString(R.string.fetch_data_error), activity.res);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        try {
            activity.showFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            activity.showFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
