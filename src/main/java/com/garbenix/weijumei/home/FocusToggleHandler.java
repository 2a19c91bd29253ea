/*
 * Applies the result of a follow or unfollow request to the personal center's relation state and
 * its edit button. The reply carries no new relation, so on status 1 the handler flips
 * activity.relation locally. It then restyles the button with the same text, colour and background
 * pairs that PersonalPageHandler uses for each relation. Error statuses show the server's msg,
 * status -16 also logs the user out, and every onSuccess path ends by dismissing the loading
 * dialog.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Handler processes toggling concerning http response.
 */
class FocusToggleHandler extends JsonHttpResponseHandler {

    final PersonalCenterActivity activity;

    FocusToggleHandler(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("focus or unfocus JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // Only 1 counts as followed and becomes 0. A 0, the -1 default or any other value
                // becomes 1.
                if (activity.relation == 1) {
                    activity.relation = 0;
                    activity.editButton.setText(activity.res.getString(R.string.relation_common_status));
                    activity.editButton.setTextColor(activity.res.getColor(R.color.text_common));
                    activity.editButton.setBackgroundResource(R.drawable.border_all);
                } else {
                    activity.relation = 1;
                    activity.editButton.setText(activity.res.getString(R.string.relation_active_status));
                    activity.editButton.setTextColor(activity.res.getColor(R.color.text_activestatus));
                    activity.editButton.setBackgroundResource(R.drawable.border_button_white);
                }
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
        activity.dismissLoadingDialog();
    }

    /**
     * Both failure overloads defer to activity.showFailure; the string overload first logs the
     * throwable when there is one.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        activity.showFailure();
    }
}
