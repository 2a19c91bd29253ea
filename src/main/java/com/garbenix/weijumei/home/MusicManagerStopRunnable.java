/*
 * Stops music playback and resets the playing state. The shared adapter, if one exists, is told
 * that no row is playing (-1), and currentMusicId becomes -1, so the next tap on any item counts
 * as a new track.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.util.MusicPlayerService;

class MusicManagerStopRunnable implements Runnable {

    final MusicManagerActivity musicManagerActivity;

    MusicManagerStopRunnable(MusicManagerActivity musicManagerActivity) {
        this.musicManagerActivity = musicManagerActivity;
    }

    @Override
    public void run() {
        MusicPlayerService.stopPlayback();
        if (MusicManagerActivity.musicAdapter != null) {
            MusicManagerActivity.musicAdapter.setPlayingPosition(-1, false);
        }
        MusicManagerActivity.currentMusicId = -1;
    }

}
