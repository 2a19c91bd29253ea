/*
 * Receives the QQ profile response, copies the nickname onto the activity and starts
 * QqAvatarLoader on a new thread to finish the login; errors and cancellation are ignored.
 */
package com.garbenix.weijumei.common;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {

    final BaseActivity activity;

    QqLoginListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            if (jsonObject.has("nickname")) {
                activity.nickname = jsonObject.getString("nickname");
                System.out.println("nickname~~~~~~~~~~~~~~~~" + activity.nickname);
            }
            // The avatar thread starts even when there is no nickname, so the activity's previous
            // nickname value stays in place.
            new Thread(new QqAvatarLoader(this, response)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
