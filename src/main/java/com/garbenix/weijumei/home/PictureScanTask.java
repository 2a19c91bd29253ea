/*
 * Collects every JPEG and PNG in MediaStore's external images, ordered by modification date, into
 * the picker's state. Each path is appended to activity.pendingItems and to a list in
 * activity.groupMap keyed by its parent folder's name. The full list is then stored under
 * allGroupName, and message 3 asks PhotoPickHandler to build and show the groups.
 */
package com.garbenix.weijumei.home;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Task to scan local picture.
 */
class PictureScanTask implements Runnable {

    final PhotoPickActivity activity;

    PictureScanTask(PhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = activity.getContentResolver();
            // Only query JPEG and PNG.
            Cursor cursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.DATA));
                    // The key is the folder name alone, so images in /a/Camera and /b/Camera share
                    // one group.
                    String parentName = new File(path).getParentFile().getName();
                    activity.pendingItems.add(path);
                    if (!activity.groupMap.containsKey(parentName)) {
                        List<String> item = new ArrayList<>();
                        item.add(path);
                        activity.groupMap.put(parentName, item);
                    } else {
                        ((List) activity.groupMap.get(parentName)).add(path);
                    }
                }
                // The all-pictures entry is the pendingItems list object itself.
                activity.groupMap.put(activity.allGroupName, activity.pendingItems);
                cursor.close();
                activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            // On an exception the loading dialog is dismissed here, because message 3 is not sent.
            e.printStackTrace();
            activity.dismissLoadingDialog();
        }
    }
}
