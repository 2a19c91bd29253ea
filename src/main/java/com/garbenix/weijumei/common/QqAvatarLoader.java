/*
 * Runs on a background thread after a QQ login to fetch the user's avatar. It stores the avatar
 * URL and a Base64 JPEG copy on the activity, then sends message 101, which TradeNetHandler
 * answers by calling loginThirdSys.
 */
package com.garbenix.weijumei.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.garbenix.weijumei.util.NetworkUtil;

class QqAvatarLoader implements Runnable {

    final QqLoginListener listener;
    final Object response;

    QqAvatarLoader(QqLoginListener listener, Object response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = (JSONObject) response;
            // The avatar is read from figureurl_qq_2 only when figureurl is present; if
            // figureurl_qq_2 is missing, a JSONException leaves the avatar fields unset.
            if (jsonObject.has("figureurl")) {
                listener.activity.headimgurl = jsonObject.getString("figureurl_qq_2");
                Bitmap bitmap = NetworkUtil.loadBitmap(jsonObject.getString("figureurl_qq_2"));
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    // 头像转为Base64字符串
                    listener.activity.imageBase64 = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.NO_WRAP));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when the avatar is missing or parsing failed, so the login goes ahead with
        // whatever fields were set.
        listener.activity.handler.sendEmptyMessage(101);
    }
}
