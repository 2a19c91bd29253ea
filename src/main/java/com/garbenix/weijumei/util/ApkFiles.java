// Files on the storage card: the downloaded update APK, app folders, paths of picked media.
package com.garbenix.weijumei.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ApkFiles {

    /**
     * UpdateService writes the downloaded APK here, and cleanup empties the folder of .apk files.
     */
    static final File apkDir = new File(Environment.getExternalStorageDirectory(), "WeiJuMei/Download");
    /**
     * Null until UpdateService.onStartCommand sets it to apkDir/<title>.apk; onDownloadComplete
     * installs from it.
     */
    public static File apkFile;
    private static String dir;

    // 删除上次更新留下的安装包
    public static void cleanup() {
        File[] files = apkDir.listFiles();
        // listFiles gives null when the folder is missing or unreadable, which leaves nothing to
        // delete.
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".apk")) f.delete();
            }
        }
    }

    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    public static void init(String path) {
        dir = path;
        refresh();
    }

    public static void refresh() {
        // Does nothing before init; after init it can be called again to recreate the folder.
        if (dir != null) makeDirs(dir);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // file: URIs carry the path directly; other URIs are looked up through the DATA column,
        // giving null when the provider returns no cursor or no row.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) return null;
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
