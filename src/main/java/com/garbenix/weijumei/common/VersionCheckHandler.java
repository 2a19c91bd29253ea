/*
 * Handles the version-check JSON reply. With status 1 it stores the server's version name and
 * compares it with the installed one. A newer server version sets AppConfig.hasNewVersion and
 * shows the main-screen and personal-page badges. It then opens SoftwareUpdateActivity with the
 * update details, or, when showUpdateDialog is false, shows versionIcon and keeps those details on
 * the activity. An equal or older version, or any other status, hides the badges.
 */
package com.garbenix.weijumei.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garbenix.weijumei.fragment.PersonalFragment;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.SoftwareUpdateActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

class VersionCheckHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final BaseActivity activity;
    final boolean showUpdateDialog;
    final ImageView versionIcon;

    VersionCheckHandler(BaseActivity activity, boolean showUpdateDialog, ImageView versionIcon) {
        this.activity = activity;
        this.showUpdateDialog = showUpdateDialog;
        this.versionIcon = versionIcon;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        System.out.println("Get Version JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            // Any status other than 1 clears the flag without recording the server's version name.
            if (status == 1) {
                //获取服务器端最新版本号
                AppConfig.latestVersionName = response.getString("versionname");
                // A negative result from compareVersions(installed, server) takes the update
                // branch; zero or positive takes the else branch.
                if (AppUtils.compareVersions(activity.packageInfo.versionName, response.getString("versionname")) < 0) {
                    AppConfig.hasNewVersion = true;
                    // updateBadge is checked for null and frontIcon is not; an exception in these
                    // steps is caught below and stops the rest of the handling.
                    FrameMainActivity.frontIcon.setVisibility(View.VISIBLE);
                    if (PersonalFragment.updateBadge != null) {
                        PersonalFragment.updateBadge.setVisibility(View.VISIBLE);
                    }
                    if (showUpdateDialog) {
                        Intent intent = new Intent();
                        // Both version names get a leading v for display; the other extras are
                        // passed exactly as the server sent them.
                        intent.putExtra("currentVersionName", "v" + activity.packageInfo.versionName);
                        intent.putExtra("latestVersionName", "v" + response.getString("versionname"));
                        intent.putExtra("content", response.getString("content"));
                        intent.putExtra("filename", response.getString("filename"));
                        intent.putExtra("download_url", response.getString("url"));
                        intent.putExtra("version_size", response.getString("version_size"));
                        intent.setClass(LoadApp.getAppContext(), SoftwareUpdateActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // In silent mode versionIcon is shown and the update details are cached on
                        // the activity.
                        versionIcon.setVisibility(View.VISIBLE);
                        activity.versionName = response.getString("versionname");
                        activity.content = response.getString("content");
                        activity.updateFileName = response.getString("filename");
                        activity.url = response.getString("url");
                        activity.versionSize = response.getString("version_size");
                    }
                } else {
                    AppConfig.hasNewVersion = false;
                    FrameMainActivity.frontIcon.setVisibility(View.GONE);
                    if (PersonalFragment.updateBadge != null) {
                        PersonalFragment.updateBadge.setVisibility(View.GONE);
                    }
                    // Here versionIcon is hidden only in silent mode, but the status branch below
                    // hides it in both modes.
                    if (!showUpdateDialog) {
                        versionIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                AppConfig.hasNewVersion = false;
                versionIcon.setVisibility(View.GONE);
                FrameMainActivity.frontIcon.setVisibility(View.GONE);
                if (PersonalFragment.updateBadge != null) {
                    PersonalFragment.updateBadge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure with a JSON body is ignored, leaving flags and badges as they were.
     */
    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable arg2, JSONObject response) {

    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
        // A failure with a text body only logs the throwable.
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
    }
}
