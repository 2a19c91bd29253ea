/*
 * Applies the server's answer to a nickname change on MainActivity. On status 1 the sent name
 * becomes originalNickname and is saved under "nickname" in the "account_info" preferences. Any
 * other status shows the server message, and -16 also logs out. Every reply, failures included,
 * ends by setting the label to originalNickname, so it keeps the new name only after a confirmed
 * change.
 */
package com.garbenix.weijumei.home;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class NicknameCallback extends JsonHttpResponseHandler {
    final MainActivity activity;
    /**
     * The name that was sent, held until the server accepts it.
     */
    final String nickname;

    NicknameCallback(MainActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("modify nickname JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                activity.originalNickname = nickname;
                // commit writes synchronously, so the stored name is saved before the label is
                // reset.
                activity.getSharedPreferences("account_info", Context.MODE_PRIVATE).edit().putString("nickname", nickname).commit();
            } else {
                if (status == -16) {
                    AppUtils.logout(LoadApp.getAppContext());
                }
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply lacking "status" or "msg" throws here and shows the generic error.
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        }
        // Shows the accepted name, or puts back the old one after a rejection or parse error.
        activity.nicknameText.setText(activity.originalNickname);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.nicknameText.setText(activity.originalNickname);
        activity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.nicknameText.setText(activity.originalNickname);
        activity.showFailure();
    }
}
