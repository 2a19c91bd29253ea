/*
 * Receives the Weibo OAuth result, parses the bundle into an access token and saves it through
 * WeiboTokenStore with the application context; cancellation and SDK errors are ignored.
 */
package com.garbenix.weijumei.common;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.garbenix.weijumei.util.WeiboTokenStore;

class WeiboAuthCallback implements WeiboAuthListener {

    final BaseActivity activity;

    WeiboAuthCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // The token is saved as parsed, with no validity check here.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        WeiboTokenStore.saveAccessToken(activity.getApplicationContext(), accessToken);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {

    }
}
