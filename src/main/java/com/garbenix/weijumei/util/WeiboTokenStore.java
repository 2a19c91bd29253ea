// Keeps the Weibo access token in SharedPreferences.
package com.garbenix.weijumei.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {

    private static final String PREFS = "weibo_token";

    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        // Stores the uid, the token and the value of getExpiresTime, which getToken passes back
        // through setExpiresTime unchanged; commit writes synchronously.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uid", token.getUid())
                .putString("access_token", token.getToken()).putLong("expires_in", token.getExpiresTime()).commit();
    }

    public static Oauth2AccessToken getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Never null: when nothing was saved the token holds the preference defaults, so callers
        // must inspect its fields rather than test for null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        return token;
    }
}
