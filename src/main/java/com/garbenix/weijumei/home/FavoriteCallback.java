/*
 * Handles the reply to a favorite submission from ArticleFavoriteActivity without touching the UI.
 * Each status and failure is only written to standard output or the log, except status -16, which
 * also logs the user out. No dialog, button or toast is involved.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class FavoriteCallback extends JsonHttpResponseHandler {

    private final ArticleFavoriteActivity activity;

    FavoriteCallback(ArticleFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("favorite JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                System.out.println("提交收藏成功！");
            } else if (status == -16) {
                System.out.println("异地登录");
                // Logging out is the only side effect here beyond printing.
                AppUtils.logout(LoadApp.getAppContext());
            } else {

                System.out.println("提交收藏异常！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are only logged; no toast or UI change follows.
     */
    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        try {
            if (errorResponse != null) {
                Log.d("ERROR", errorResponse.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        try {
            if (error != null) {
                Log.d("ERROR", error.toString());
            }
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
