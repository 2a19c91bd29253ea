/*
 * Handles the server's reply to an avatar upload for MainActivity. The body is read as UTF-8 text
 * and matched by substring: "100" marks account info for refresh and shows the uploaded file in
 * the avatar view, "-16" logs the user out, and anything else shows an error toast. Success and
 * failure both end by dismissing the activity's loading dialog.
 */
package com.garbenix.weijumei.home;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;

class AvatarUploadCallback extends AsyncHttpResponseHandler {
    final MainActivity activity;
    final File file;

    AvatarUploadCallback(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String result = new String(responseBody, "UTF-8");
            System.out.println("jsonObject~~~~~~~~~~~" + result);
            // Plain substring tests, checked in order: a body containing both "100" and "-16"
            // counts as success because that test comes first.
            if (result.contains("100")) {
                AppConfig.refreshAccountInfo = true;
                // The image comes from the local file that was just uploaded, so the avatar
                // changes without fetching anything from the server.
                Glide.with(LoadApp.getAppContext()).load(file).into(activity.avatarImage);
                AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.upload_success), activity.res);
            } else if (result.contains("-16")) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.upload_fail), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.upload_error), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so the dialog closes even when decoding the body or showing a
        // toast throws.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.upload_fail1), activity.res);
        activity.dismissLoadingDialog();
    }
}
