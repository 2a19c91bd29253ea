/*
 * Handles the reply that loads article data into ArticleFavoriteActivity. JSON-object bodies and
 * non-empty string bodies both end in activity.handleStatus. An empty string body or any failure
 * marks the title with the empty-data text and color. Every callback dismisses the loading dialog.
 * This class shows the generic error toast only on failures and when handleStatus throws in the
 * JSON-object path.
 */
package com.garbenix.weijumei.home;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ArticleFavoriteCallback extends JsonHttpResponseHandler {

    private final ArticleFavoriteActivity activity;

    /**
     * isasync is passed unchanged to the JsonHttpResponseHandler constructor.
     */
    ArticleFavoriteCallback(ArticleFavoriteActivity activity, boolean isasync) {
        super(isasync);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("Parse article url JSONObject~~~~~~~~~~~" + response.toString());
        try {
            activity.handleStatus(response);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
        }
        activity.dismissLoadingDialog();
    }

    /**
     * String-body variant: the text is parsed here into a JSONObject so it takes the same
     * handleStatus path as the object variant.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            if (!TextUtils.isEmpty(responseString)) {
                // Malformed text throws JSONException, which is only printed: no toast and no
                // empty-data title follow.
                JSONObject response = new JSONObject(responseString);
                activity.handleStatus(response);
            }else{
                activity.titleView.setText(activity.res.getString(R.string.text_empty_data));
                activity.titleView.setTextColor(activity.res.getColor(R.color.empty_data_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    /**
     * Failure with a JSON error body: logs it, then shows the empty-data title, dismisses the
     * dialog and shows the error toast.
     */
    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        if (errorResponse != null) {
            try {
                Log.d("ERROR", errorResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.titleView.setText(activity.res.getString(R.string.text_empty_data));
        activity.titleView.setTextColor(activity.res.getColor(R.color.empty_data_color));
        activity.dismissLoadingDialog();
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
    }

    /**
     * Same user-visible result as the JSON failure variant, with the raw body and status code
     * printed instead.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        try {
            if (error != null) {
                Log.d("ERROR", error.toString());
            }
            System.out.println("responseBody~~~~~~~~~~~" + responseBody);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.titleView.setText(activity.res.getString(R.string.text_empty_data));
        activity.titleView.setTextColor(activity.res.getColor(R.color.empty_data_color));
        activity.dismissLoadingDialog();
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
    }
}
