/*
 * Handles the reply to a favorite toggle on ArticleFavoriteScanActivity. Status 1 flips
 * activity.workType, shows the matching toast and rebuilds the pop menu so its favorite label
 * follows the new value. Status -16 sets refreshAfterLogin, calls onResume, logs out and shows the
 * server message. Any other status only shows msg.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 创作(图文)收藏
 * 
 */
class ArticleFavoriteHandler extends JsonHttpResponseHandler {

    final ArticleFavoriteScanActivity activity;

    ArticleFavoriteHandler( ArticleFavoriteScanActivity activity ) {
        this.activity = activity;
    }

    /**
     * 创作(图文)收藏请求成功
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    	System.out.println("favorite JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // The new state is set locally and nothing in the reply beyond status is read, so
                // workType must match the server before the request. For example, 1 becomes 0,
                // while any other value, including the -1 that ArticleScanInfoHandler sets when
                // iscollect is absent, becomes 1.
                if (activity.workType == 1) {
                    // 更改为未收藏
                	activity.workType = 0;
                    AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.favorite_cancelled), activity.res);
                } else {
                    // 更改为已收藏
                	activity.workType = 1;
                    AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.favorite_success), activity.res);
                }

                // 更新收藏label
                activity.popMenu.replaceItems( activity.buildMenuItems() );
            } else if (status == -16) {
            	// The flag is set before onResume is called directly, so onResume sees it as true.
            	AppConfig.refreshAfterLogin = true;
            	activity.onResume();
                AppUtils.logout(LoadApp.getAppContext());                
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.data_error), activity.res);
        }
    }

    /**
     * 创作(图文)收藏请求失败
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        try {
            // The failure callbacks only log and toast, so workType and the menu keep their
            // previous values.
            if (errorResponse != null) {
                Log.d("ERROR", errorResponse.toString());
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.data_error), activity.res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创作(图文)收藏请求错误
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.data_error), activity.res);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
