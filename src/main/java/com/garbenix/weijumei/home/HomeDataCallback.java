/*
 * Stores the home configuration reply for MainActivity. The three card-app paths are saved as
 * received in default_app_info and also put on AppConfig with baseUrl in front; the share title,
 * content, logo, share URL and helper path go to share_info, where HelpActivity reads helper.
 */
package com.garbenix.weijumei.home;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 首页配置（同 HomeResponseHandler）：卡片应用地址与分享信息
 */
class HomeDataCallback extends JsonHttpResponseHandler {
    final MainActivity activity;

    HomeDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // Each value is read while the edit chain is built, so a missing key throws before
            // commit and nothing from that group is saved; if a share_info key is missing, the
            // card values are already saved and set on AppConfig.
            activity.getSharedPreferences("default_app_info", Activity.MODE_PRIVATE).edit()
                    .putString("musicUrl", response.getString("musiccard"))
                    .putString("animationUrl", response.getString("animationcard"))
                    .putString("pictureShowUrl", response.getString("microcardapp")).commit();
            // A musiccard value of "/m.html" becomes baseUrl followed by "/m.html"; the preference
            // above keeps the bare path.
            AppConfig.musicUrl = ApiUrls.baseUrl + response.getString("musiccard");
            AppConfig.animationUrl = ApiUrls.baseUrl + response.getString("animationcard");
            AppConfig.pictureShowUrl = ApiUrls.baseUrl + response.getString("microcardapp");
            activity.getSharedPreferences("share_info", Activity.MODE_PRIVATE).edit()
                    .putString("title", response.getString("title"))
                    .putString("content", response.getString("content"))
                    .putString("logoUrl", response.getString("logourl"))
                    .putString("shareUrl", response.getString("shareurl"))
                    .putString("helper", response.getString("helper")).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
