// Stand-in for the Tencent QQ Open SDK (com.tencent.connect): get_user_info, answered for the account the stand-in signs in.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class UserInfo {
    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        // No network request is made: the answer comes from Tencent.account, posted on the main
        // thread. figureurl_qq_2 only repeats figureurl, where the real service returns a separate
        // larger avatar.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    JSONObject account = Tencent.account(context);
                    if (account.getString("access_token").equals(token.getAccessToken())
                            && account.getString("openid").equals(token.getOpenId())) {
                        listener.onComplete(new JSONObject().put("ret", 0).put("nickname", account.getString("nickname"))
                                .put("figureurl", account.getString("figureurl")).put("figureurl_qq_2", account.getString("figureurl")));
                    } else {
                        listener.onComplete(new JSONObject().put("ret", 100016).put("msg", "access token check failed"));
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
