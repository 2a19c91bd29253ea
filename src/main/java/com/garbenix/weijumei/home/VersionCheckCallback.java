/*
 * Reads the server's version reply for the note page. When status is 1 it stores the latest
 * version name and whether compareVersions ranks the installed versionName below it into
 * AppConfig. If it does, it opens SoftwareUpdateActivity with both names prefixed by v, plus the
 * content, file name, download URL and size from the reply. JSON or package lookup errors are only
 * printed, and no onFailure is overridden here.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 笔记页的版本检查：服务器有更新的版本时打开升级提示
 */
class VersionCheckCallback extends JsonHttpResponseHandler {
    final MarkActivity activity;

    VersionCheckCallback(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Get Version JSONObject~~~~~~~~~~~" + response.toString());
        try {
            if (response.getInt("status") == 1) {
                String current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                String latest = response.getString("versionname");
                // The AppConfig fields are written before the check, so they hold the latest
                // result even when no update screen opens.
                AppConfig.latestVersionName = latest;
                // hasNewVersion is true only when compareVersions returns a negative value for
                // (current, latest).
                AppConfig.hasNewVersion = AppUtils.compareVersions(current, latest) < 0;
                if (AppConfig.hasNewVersion) {
                    // Built from the application context but started from the activity, so no
                    // NEW_TASK flag is needed.
                    Intent intent = new Intent(LoadApp.getAppContext(), SoftwareUpdateActivity.class);
                    intent.putExtra("currentVersionName", "v" + current);
                    intent.putExtra("latestVersionName", "v" + latest);
                    // If content or any later key is missing, getString throws here, so no update
                    // screen opens although hasNewVersion is already true.
                    intent.putExtra("content", response.getString("content"));
                    intent.putExtra("filename", response.getString("filename"));
                    intent.putExtra("download_url", response.getString("url"));
                    intent.putExtra("version_size", response.getString("version_size"));
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
