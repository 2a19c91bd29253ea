// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share): plays the absent Weibo app's share screen.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class IWeiboShareAPI {
    private static BaseRequest lastRequest;
    private static Bundle account;

    /** The last request sent to Weibo. */
    public static BaseRequest lastRequest() {
        return lastRequest;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * Always true here; the Weibo SDK checks the installed Weibo app.
     */
    public boolean isWeiboAppSupportAPI() {
        return true;
    }

    public int getWeiboAppSupportAPI() {
        return 10351;
    }

    /** Weibo shares, then returns to the caller with the answer (onNewIntent of a single-top caller). */
    public boolean sendRequest(Activity activity, BaseRequest request) {
        lastRequest = request;
        activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("_weibo_resp_errcode", 0).putExtra("_weibo_transaction", request.transaction));
        return true;
    }

    /** Without a token Weibo first signs its user in (made once, kept) and hands the token to the listener. */
    public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
        if (token == null || token.length() == 0) {
            if (account == null) {
                account = new Bundle();
                account.putString("uid", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L)));
                account.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
                account.putString("expires_in", "157679999");
            }
            listener.onComplete(new Bundle(account));
        }
        return sendRequest(activity, request);
    }

    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
        response.transaction = intent.getStringExtra("_weibo_transaction");
        handler.onResponse(response);
        return true;
    }
}
