// Plays one music/voice URL or file (extra "url", "MSG" = 1) with a MediaPlayer the screens control statically.
package com.garbenix.weijumei.util;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class MusicPlayerService extends Service {

    /**
     * Shared by the service and the static controls; play releases any previous player first, so
     * at most one exists.
     */
    private static MediaPlayer player;
    /**
     * True only between pausePlayback and the next resumePlayback or stopPlayback, so resume
     * cannot start a player that was never paused.
     */
    private static boolean paused;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an intent with MSG 1 plays; any other start does nothing.
        if (intent != null && intent.getIntExtra("MSG", 0) == 1) {
            play(intent.getStringExtra("url"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releasing here stops the sound when the service ends.
        stopPlayback();
        super.onDestroy();
    }

    private static void play(String url) {
        stopPlayback();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepareAsync returns at once, and playback begins here when preparation
                    // ends, so isPlaying stays false until then.
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static void pausePlayback() {
        if (isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resumePlayback() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    // 停止并重置播放器
    public static void stopPlayback() {
        // Clears paused as well, so resumePlayback after a stop does nothing.
        paused = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
