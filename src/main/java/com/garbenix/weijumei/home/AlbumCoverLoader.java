/*
 * Downloads the cover image at BaseActivity.caZanCoverUrl and decodes it into the album activity's
 * thumbnail field. It then sends message 1 to the activity's handler so the bitmap can be used.
 */
package com.garbenix.weijumei.home;

import android.graphics.BitmapFactory;

import com.garbenix.weijumei.common.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class AlbumCoverLoader implements Runnable {
    final AlbumActivity activity;

    AlbumCoverLoader(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An IOException is only printed. In that case thumbnail keeps its old value and no
        // message is sent.
        try {
            InputStream is = new URL(BaseActivity.caZanCoverUrl).openStream();
            activity.thumbnail = BitmapFactory.decodeStream(is);
            activity.handler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
