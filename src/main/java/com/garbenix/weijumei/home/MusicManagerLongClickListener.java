/*
 * Opens DeleteMusicItemActivity for a long-pressed row, passing its list position as the position
 * extra, and gives short vibration feedback.
 */
package com.garbenix.weijumei.home;

import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.common.LoadApp;

class MusicManagerLongClickListener implements AdapterView.OnItemLongClickListener {

    final MusicManagerActivity musicManagerActivity;

    MusicManagerLongClickListener(MusicManagerActivity musicManagerActivity) {
        this.musicManagerActivity = musicManagerActivity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent,
                                   final View view, final int position, final long id) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.setClass(LoadApp.getAppContext(),
                DeleteMusicItemActivity.class);
        musicManagerActivity.startActivity(intent);
        Vibrator vib = (Vibrator) musicManagerActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 100 ms and then vibrates for 30 ms; repeat index -1 plays it once.
        vib.vibrate(new long[]{100, 30}, -1);
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }

}
