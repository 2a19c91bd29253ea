/*
 * Polls the static upload progress every 500 ms on the thread that runs it and reports through the
 * activity's handler. It sends message 0 on each tick, message 2 while progress is 101, and
 * message 1 if a step throws.
 */
package com.garbenix.weijumei.home;

class MusicUploadProgressRunnable implements Runnable {

    final MusicManagerActivity musicManagerActivity;

    MusicUploadProgressRunnable(MusicManagerActivity musicManagerActivity) {
        this.musicManagerActivity = musicManagerActivity;
    }

    @Override
    public void run() {
        // The loop ends only once progress reaches 102, a value the handler sets when it receives
        // message 1.
        while (UploadMusicActivity.uploadProgress < 102) {
            try {
                Thread.sleep(500L);
                musicManagerActivity.handler
                        .sendEmptyMessage(0);
                if (UploadMusicActivity.uploadProgress == 100) {
                    // At exactly 100, updateUploadProgress is called directly from this polling
                    // thread.
                    musicManagerActivity.updateUploadProgress();
                }
                if (UploadMusicActivity.uploadProgress == 101) {
                    musicManagerActivity.handler
                            .sendEmptyMessage(2);
                }
            } catch (Exception e) {
                musicManagerActivity.handler.sendEmptyMessage(1);
                e.printStackTrace();
            }
        }
    }

}
