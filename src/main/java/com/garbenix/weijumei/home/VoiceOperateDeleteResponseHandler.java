/*
 * Handles the server's reply to deleting one voice. Status 1 sets AppConfig.voiceListChanged,
 * removes the entry at the activity's selectedPosition from the static
 * VoiceManagerActivity.voiceList, and stops MusicPlayerService if that voice was the current one.
 * Status -16 logs out and shows the server message, other statuses show the message, and a parse
 * error shows an unknown-error toast. Every path of onSuccess then closes the loading dialog and
 * finishes the activity.
 */
package com.garbenix.weijumei.home;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.MusicPlayerService;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class VoiceOperateDeleteResponseHandler extends JsonHttpResponseHandler {
    final VoiceOperateActivity activity;

    VoiceOperateDeleteResponseHandler(VoiceOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Remove Voice JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                AppConfig.voiceListChanged = true;
                // The removed entry's id decides below whether playback must stop.
                VoiceItem item = (VoiceItem) VoiceManagerActivity.voiceList.remove(activity.selectedPosition);
                if (item.getId() == VoiceManagerActivity.currentVoiceId) {
                    MusicPlayerService.stopPlayback();
                    // -1 marks that no voice is current, which the adapter call below relies on.
                    VoiceManagerActivity.currentVoiceId = -1;
                }
                if (VoiceManagerActivity.voiceAdapter != null) {
                    // The second argument is true only while a voice is still current, so deleting
                    // the playing voice passes (-1, false).
                    VoiceManagerActivity.voiceAdapter.setPlayingVoice(VoiceManagerActivity.currentVoiceId, VoiceManagerActivity.currentVoiceId != -1);
                }
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        }
        // Runs after every branch, including the catch.
        activity.dismissLoadingDialog();
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Both failure overloads, JSON body or plain string, end the same way: showFailure, then
        // the screen closes.
        activity.showFailure();
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showFailure();
        activity.finish();
    }
}
