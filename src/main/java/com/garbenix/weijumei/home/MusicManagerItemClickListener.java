/*
 * Toggles playback of a tapped track in the music manager list by comparing the item's id with the
 * static currentMusicId. A different id stops any playback, marks the row as playing and starts
 * MusicPlayerService with the track url and MSG 1. The same id resets currentMusicId to -1,
 * unmarks the row and stops playback.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.MusicItem;
import com.garbenix.weijumei.util.MusicPlayerService;

class MusicManagerItemClickListener implements AdapterView.OnItemClickListener {

    final MusicManagerActivity musicManagerActivity;

    MusicManagerItemClickListener(MusicManagerActivity musicManagerActivity) {
        this.musicManagerActivity = musicManagerActivity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        try {
            // savedPosition receives the item's id, and that id is what gets compared with
            // currentMusicId.
            MusicManagerActivity.savedPosition = ((MusicItem) MusicManagerActivity.musicList.get(position)).getId();
            if (MusicManagerActivity.currentMusicId != MusicManagerActivity.savedPosition) {
                MusicManagerActivity.currentMusicId = MusicManagerActivity.savedPosition;
                // The current track is stopped before the service is asked to play the new url.
                MusicPlayerService.stopPlayback();
                MusicManagerActivity.musicAdapter.setPlayingPosition(position, true);
                musicManagerActivity.serviceIntent = new Intent();
                musicManagerActivity.serviceIntent.putExtra("url", ((MusicItem) MusicManagerActivity.musicList.get(position)).getUrl());
                musicManagerActivity.serviceIntent.putExtra("MSG", 1);
                musicManagerActivity.serviceIntent.setClass(LoadApp.getAppContext(), MusicPlayerService.class);
                musicManagerActivity.startService(musicManagerActivity.serviceIntent);
            } else {
                MusicManagerActivity.currentMusicId = -1;
                MusicManagerActivity.musicAdapter.setPlayingPosition(position, false);
                MusicPlayerService.stopPlayback();
            }
        } catch (Exception e) {
            // Any exception, such as a position outside musicList, is only printed, and the state
            // stays as far as the code got.
            e.printStackTrace();
        }
    }

}
