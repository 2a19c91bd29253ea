/*
 * Scans the device's external image store for JPEG and PNG files sorted by modification date. It
 * groups their paths in the activity's folderMap by the name of each file's parent directory. Once
 * the cursor has been read, it sends message 1 so UploadPictureMessageHandler builds the folder
 * list. If an exception occurs, it only dismisses the loading dialog.
 */
package com.garbenix.weijumei.home;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class UploadPictureLoadTask implements Runnable {

  private final UploadPictureActivity activity;

  UploadPictureLoadTask(UploadPictureActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    try {
      Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      ContentResolver contentResolver = activity.getContentResolver();
      // The two ? placeholders are filled in order from selectionArgs, so a row matches if its
      // MIME type is either value.
      String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
          + MediaStore.Images.Media.MIME_TYPE + "=?";
      String[] selectionArgs = { "image/jpeg", "image/png" };
      // With no ASC or DESC given, SQL sorts ascending, so the oldest modified images come first.
      String sortOrder = MediaStore.Images.Media.DATE_MODIFIED; // 时间顺序排序
      Cursor cursor = contentResolver.query(imgUri, null, selection, selectionArgs, sortOrder);

      // 读取图片
      if (cursor != null) {
        while (cursor.moveToNext()) {
          //图片的路径
          String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
          //获取该图片的父路径名
          String parentName = new File(path).getParentFile().getName();
          //根据父路径名将图片放入到folderMap中
          if (!activity.folderMap.containsKey(parentName)) {
            List<String> picList = new ArrayList<String>();
            picList.add(path);

            activity.folderMap.put(parentName, picList);
          } else {
            ((List<String>) activity.folderMap.get(parentName)).add(path);
          }
        }
        // The cursor is closed before signalling, and message 1 is sent only when the query
        // returned a cursor.
        cursor.close();
        activity.handler.sendEmptyMessage(1);
      }
    } catch (Exception e) {
      e.printStackTrace();

      activity.dismissLoadingDialog();
    }
  }

}
