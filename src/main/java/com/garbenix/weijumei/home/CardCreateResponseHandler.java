/*
 * Handles the JSON reply to a card-creation request made from CardListActivity. On status 1 it
 * marks the card list as changed and stores the returned title, description, cover and share URL
 * in BaseActivity's static fields. It then opens CardActivity with the returned page URL plus the
 * session id. Status -16 logs the user out, and any other status or a parse error shows a toast.
 * Both transport-failure overloads call the activity's showFailure.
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

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class CardCreateResponseHandler extends JsonHttpResponseHandler {
    final CardListActivity activity;

    CardCreateResponseHandler(final CardListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("Music Card Create JSONObject~~~~~~~~~~~" + response.toString());

        try {
            int status = response.getInt("status");
            if (status == 1) {
                AppConfig.cardListChanged = true;
                // These static fields are read elsewhere; AlbumCoverLoader, for example, downloads
                // caZanCoverUrl. They are therefore set before CardActivity is opened.
                BaseActivity.caZanTitle = response.getString("title");
                BaseActivity.caZanDesc = response.getString("desc");
                BaseActivity.caZanCoverUrl = response.getString("cover");
                BaseActivity.caZanUrl = response.getString("shareurl");
                final Intent intent = new Intent();
                intent.setClass(activity, CardActivity.class);
                AppConfig.cardPageOpened = true;
                // The returned url is relative, so baseUrl is prefixed. The appended '&sessionid='
                // assumes the returned url already carries a query string.
                intent.putExtra("url", ApiUrls.baseUrl + response.getString("url") + "&sessionid=" + LoadApp.getSessionId());
                intent.putExtra("name", response.getString("title"));
                activity.enterAnimation(intent, R.anim.scale_in);
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            // A missing key, such as title or cover, throws JSONException and lands here. It shows
            // the generic error toast instead of the server message.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        try {
            activity.showFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        try {
            // Both failure overloads end in showFailure; this one also logs the throwable when
            // there is one.
            if (throwable != null)
                Log.d("ERROR", throwable.toString());
            activity.showFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
