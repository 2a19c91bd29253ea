/*
 * Processes the server reply to a nickname change. On status 1 it reads the input field and shows
 * that text on three static nickname views belonging to other screens. It also stores the nickname
 * given to the constructor under nickname in the account_info preferences. Status -16 logs the
 * user out, and other statuses and exceptions show a toast. After any reply that reaches
 * onSuccess, the activity plays its exit animation and dismisses its loading dialog; transport
 * failures go to showFailure instead.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.PersonalFragment;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ModifyNickNameResponseHandler extends JsonHttpResponseHandler {

    final ModifyNickNameActivity nickNameActivity;
    /**
     * Nickname sent with the request. This value is saved to preferences, while the views show the
     * input field's current text.
     */
    final String nickName;

    ModifyNickNameResponseHandler(ModifyNickNameActivity nickNameActivity,
                                  String nickName) {
        this.nickNameActivity = nickNameActivity;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("modify nickname JSONObject~~~~~~~~~~~"
                + response.toString());
        try {
            int resultCode = response.getInt("status");
            if (resultCode == 1) {
                // The activity's nickName field is overwritten from the input field before being
                // pushed to the three views.
                nickNameActivity.nickName = nickNameActivity.nickNameInput
                        .getText().toString();

                PersonalInfoEditActivity.nickNameText
                        .setText(nickNameActivity.nickName);
                PersonalCenterActivity.nicknameView
                        .setText(nickNameActivity.nickName);
                PersonalFragment.nicknameView
                        .setText(nickNameActivity.nickName);

                // Preferences are reopened here and assigned to the activity's account field
                // before they are edited.
                nickNameActivity.account = nickNameActivity
                        .getSharedPreferences("account_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = nickNameActivity.account.edit();
                e.putString("nickname", nickName);
                // commit writes synchronously, and its boolean result is ignored.
                e.commit();
            } else if (resultCode == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                        response.getString("msg"), nickNameActivity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                        response.getString("msg"), nickNameActivity.res);
            }
        } catch (Exception e) {
            // Catches any exception, not just JSON errors, so a failure while updating the views
            // is also reported as internet_error.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    nickNameActivity.res.getString(R.string.internet_error),
                    nickNameActivity.res);
        }
        // Runs after every reply that reaches onSuccess, so the screen leaves with the right_out
        // animation even when the server rejected the change.
        nickNameActivity.exitAnimation(R.anim.right_out);
        nickNameActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        nickNameActivity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        nickNameActivity.showFailure();
    }

}
