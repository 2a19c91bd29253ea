/*
 * Updates the music manager's upload status on the handler's thread using messages from
 * MusicUploadProgressRunnable. Message 0 shows the song title and percentage, message 1 shows the
 * completion text, and message 2 shows the retry prompt and hides the loading area.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garbenix.weijumei.R;

class UploadProgressHandler extends Handler {

    final MusicManagerActivity musicManagerActivity;

    UploadProgressHandler(MusicManagerActivity musicManagerActivity) {
        this.musicManagerActivity = musicManagerActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                try {
                    // The percentage is shown only below 101, so progress 42 displays the status
                    // text with 42%.
                    if (UploadMusicActivity.uploadProgress < 101) {
                        musicManagerActivity.footerText.setText(String.format("%s", UploadMusicActivity.songTitle));
                        musicManagerActivity.musicCountText.setText(String.format("%s(%s)", "上传中", UploadMusicActivity.uploadProgress + "%"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // Setting 102 ends the polling loop in MusicUploadProgressRunnable.
                    UploadMusicActivity.uploadProgress = 102;
                    musicManagerActivity.footerText.setVisibility(View.GONE);
                    musicManagerActivity.musicCountText.setText(String.format("%s%s", "上传完成，", musicManagerActivity.res.getString(R.string.upload_refresh_hint)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // The runnable sends message 2 while progress is 101; the footer and loading
                // layout are hidden here.
                musicManagerActivity.musicCountText.setText(musicManagerActivity.res.getString(R.string.retry_upload));
                musicManagerActivity.footerText.setVisibility(View.GONE);
                musicManagerActivity.loadingLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
