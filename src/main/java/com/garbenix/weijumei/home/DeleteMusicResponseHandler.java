/*
 * Handles the reply to deleting one track from DeleteMusicItemActivity, whose position indexes
 * MusicManagerActivity's static music list. On status 1 it flags the music list as changed,
 * updates the adapter's playing marker and removes the entry. Status -16 logs out, and any other
 * status shows a delete-failed toast. Every callback dismisses the loading dialog and finishes the
 * activity, whatever the outcome.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.MusicItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.MusicPlayerService;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class DeleteMusicResponseHandler extends JsonHttpResponseHandler {
    final DeleteMusicItemActivity activity;

    DeleteMusicResponseHandler(final DeleteMusicItemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("Remove Music JSONObject~~~~~~~~~~~" + response.toString());

        try {
            final int status = response.getInt("status");
            if (status == 1) {
                AppConfig.musicListChanged = true;
                // savedPosition is compared with the track's id here. If the deleted track
                // matches, playback stops and the adapter's playing marker is set to -1.
                if (((MusicItem) MusicManagerActivity.musicList.get(activity.position)).getId() == MusicManagerActivity.savedPosition) {
                    MusicPlayerService.stopPlayback();
                    MusicManagerActivity.musicAdapter.setPlayingPosition(-1, false);
                } else {
                    // For any other track, the marker is set by id to savedPosition while music
                    // plays, and set to -1 otherwise.
                    if (MusicPlayerService.isPlaying())
                        MusicManagerActivity.musicAdapter.setPlayingId(MusicManagerActivity.savedPosition, true);
                    else
                        MusicManagerActivity.musicAdapter.setPlayingPosition(-1, false);
                }
                // Removal comes after the playback check, because that check reads the item at
                // activity.position.
                MusicManagerActivity.musicList.remove(activity.position);
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.DELETE_MUSIC_FAILED), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        }
        // Runs after every status and after a caught exception, so the delete screen always closes
        // once the reply arrives.
        activity.dismissLoadingDialog();
        activity.finish();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        activity.dismissLoadingDialog();
        activity.finish();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        if (throwable != null)
            Log.d("ERROR", throwable.toString());
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        activity.dismissLoadingDialog();
        activity.finish();
    }
}
