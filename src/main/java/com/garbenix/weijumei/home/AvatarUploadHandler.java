/*
 * Reacts to the server's reply to an avatar upload made from the profile editing screen. The reply
 * is decoded as UTF-8 text and matched by substring, not parsed as JSON. On success the local file
 * that was sent is shown at once in the editor's avatar and in the static PersonalFragment avatar,
 * and a global flag asks for the profile to refresh. Every path ends by dismissing the loading
 * dialog.
 */
package com.garbenix.weijumei.home;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.PersonalFragment;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Avatar's uploading handler.
 */
class AvatarUploadHandler extends AsyncHttpResponseHandler {

    final PersonalInfoEditActivity activity;
    /**
     * The uploaded image file, reused for display so nothing has to be downloaded after success.
     */
    final File file;

    AvatarUploadHandler(PersonalInfoEditActivity activity,File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String jsonObject = new String(responseBody, "UTF-8");
            System.out.println("jsonObject~~~~~~~~~~~" + jsonObject);
            if (statusCode == 200) {
                // The markers are checked in this order, so a body that contains both "100" and
                // "-16" counts as success. A 200 reply with none of the three markers shows no
                // toast.
                if (jsonObject.contains("100")) {
                    AppConfig.profileNeedsRefresh = true;
                    Glide.with(LoadApp.getAppContext()).load(file).into(activity.avatarView);
                    Glide.with(LoadApp.getAppContext()).load(file).into(PersonalFragment.avatarView);
                    AppUtils.showCustomToast(LoadApp.getAppContext(),
                        activity.res.getString(R.string.upload_success), activity.res);
                } else if (jsonObject.contains("-16")) {
                    AppUtils.logout(LoadApp.getAppContext());
                    AppUtils.showCustomToast(LoadApp.getAppContext(),
                        activity.res.getString(R.string.upload_fail), activity.res);
                } else if (jsonObject.contains("-20")) {
                    AppUtils.showCustomToast(LoadApp.getAppContext(),
                        activity.res.getString(R.string.upload_error), activity.res);
                }
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                    activity.res.getString(R.string.upload_error), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                     Throwable error) {
        AppUtils.showCustomToast(LoadApp.getAppContext(),
            activity.res.getString(R.string.upload_fail1), activity.res);
        // The error may be null, hence the guard before printing it.
        if (error != null) {
            error.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }
}
