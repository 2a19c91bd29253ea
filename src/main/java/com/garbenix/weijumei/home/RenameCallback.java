/*
 * Applies a rename reply for ModifyFileNameActivity. On status 1 it renames the item at
 * activity.position in VoiceManagerActivity's static voiceList to the edited text and sets
 * AppConfig.voiceListChanged. Any other status shows the server message, logging out first on -16.
 * Every JSON reply then closes the dialog and leaves the screen; failures show the failure message
 * and stay.
 */
package com.garbenix.weijumei.home;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RenameCallback extends JsonHttpResponseHandler {
    final ModifyFileNameActivity activity;

    RenameCallback(ModifyFileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Rename JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                ((VoiceItem) VoiceManagerActivity.voiceList.get(activity.position)).setName(activity.nameEdit.getText().toString());
                AppConfig.voiceListChanged = true;
            } else {
                if (status == -16) {
                    AppUtils.logout(LoadApp.getAppContext());
                }
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        }
        activity.dismissLoadingDialog();
        // Leaves after a rejected rename as well.
        activity.exitAnimation(R.anim.exit_from_top);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showFailure();
    }
}
