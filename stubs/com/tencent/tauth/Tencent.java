// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth): plays the absent QQ app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class Tencent {
    private static JSONObject account;
    private static Bundle lastShare;
    private final QQToken token = new QQToken();

    /**
     * appId and context are ignored; each call returns a new instance.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The QQ user this stand-in signs in: made on first use, kept for the process (openid, access_token, nickname, avatar). */
    public static synchronized JSONObject account(Context context) throws Exception {
        if (account == null) {
            String openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            File avatar = new File(context.getFilesDir(), "qq_" + openid + ".png");
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF12B7F5);
            FileOutputStream out = new FileOutputStream(avatar);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            account = new JSONObject().put("openid", openid).put("access_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("expires_in", "7776000").put("nickname", "QQ用户" + openid.substring(0, 4))
                    .put("figureurl", Uri.fromFile(avatar).toString());
        }
        return account;
    }

    /** The last share request (shareToQQ or shareToQzone; "share_to" says which). */
    public static Bundle lastShare() {
        return lastShare;
    }

    /**
     * No QQ app is opened: the listener gets the process-wide account from account on the main
     * thread; scope is ignored, and onError or onCancel is never called.
     */
    public void login(final Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    JSONObject a = account(activity);
                    setOpenId(a.getString("openid"));
                    setAccessToken(a.getString("access_token"), a.getString("expires_in"));
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", a.getString("openid"))
                            .put("access_token", a.getString("access_token")).put("expires_in", a.getString("expires_in")));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Login answers at once (see login), so no activity result belongs to this stand-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    /**
     * Nothing is sent: a copy of params tagged with share_to is kept for lastShare, and the
     * listener always gets ret 0.
     */
    private static void share(String to, Bundle params, final IUiListener listener) {
        Bundle kept = new Bundle(params);
        kept.putString("share_to", to);
        lastShare = kept;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
