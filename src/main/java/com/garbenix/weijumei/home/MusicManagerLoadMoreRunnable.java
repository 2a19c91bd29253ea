/*
 * Requests the next music manager page. It sets AppConfig.musicManagerMode to 0 and pre-increments
 * pageIndex before passing it on, so after page 2 the request is for page 3.
 */
package com.garbenix.weijumei.home;

import com.garbenix.weijumei.util.AppConfig;

class MusicManagerLoadMoreRunnable implements Runnable {

    final MusicManagerActivity musicManagerActivity;

    MusicManagerLoadMoreRunnable(MusicManagerActivity musicManagerActivity) {
        this.musicManagerActivity = musicManagerActivity;
    }

    @Override
    public void run() {
        AppConfig.musicManagerMode = 0;
        musicManagerActivity.loadMusicPage(++musicManagerActivity.pageIndex);
    }

}
