// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso): SSO through the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
    /** The stand-in authorizes in place (IWeiboShareAPI.sendRequest), so no result comes back through here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
