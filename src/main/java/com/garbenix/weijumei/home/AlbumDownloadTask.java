/*
 * Downloads one image from a URL on a background thread into a Download folder under external
 * storage, then shows a toast with the saved path on the UI thread. doInBackground hands its
 * parameters to downloadImage. The absolute path that comes back, or an empty string on failure,
 * is passed to onPostExecute and then to showSaveResult. The held activity supplies the resources
 * the toast helper needs.
 */
package com.garbenix.weijumei.home;

import android.os.AsyncTask;
import android.os.Environment;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

class AlbumDownloadTask extends AsyncTask {

    /**
     * Activity whose res is passed to the toast helper once the download ends.
     */
    final AlbumActivity albumActivity;

    AlbumDownloadTask(AlbumActivity albumActivity) {
        this.albumActivity = albumActivity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // downloadImage uses only the first URL in params.
        return downloadImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object path) {
        showSaveResult((String) path);
    }

    protected String downloadImage(String... strUrls) {
        String path = "";
        try {
            String sdcardDir = Environment.getExternalStorageDirectory()
                    .toString();
            File dirFile = new File(sdcardDir + "/WeiJuMei/Download");
            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
                    System.out.println("创建下载文件夹失败！");
                }
            }
            // The suffix is everything from the last dot of the URL, so .../photo.jpg gives .jpg.
            // A URL with no dot makes substring(-1) throw, and the catch turns that into an empty
            // path.
            int position = strUrls[0].lastIndexOf(".");
            String suffix = strUrls[0].substring(position);

            // The name uses the current time in milliseconds, so a time of 123456789 with suffix
            // .png gives album-123456789.png.
            File file = new File(sdcardDir + "/WeiJuMei/Download/album-"
                    + new Date().getTime() + suffix);
            URL url = new URL(strUrls[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            InputStream inputStream = null;
            // Only a 200 response yields a stream. Any other status leaves inputStream null, so
            // the copy is skipped and the returned path stays empty.
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
            }
            byte[] buffer = new byte[4096];
            int len;
            FileOutputStream outStream = new FileOutputStream(file);
            if (inputStream != null) {
                // Copies in 4096-byte chunks until read returns -1 at end of stream. The path is
                // set only after the copy finishes and the stream is closed.
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                path = file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, reports the empty path.
            path = "";
        }
        return path;
    }

    protected void showSaveResult(String path) {
        System.out.println("down load image~~~~~~~~~~~~~~~~~~~~" + path);
        // The toast is shown even when path is empty, so a failed download shows the message with
        // nothing after it.
        AppUtils.showCustomToast(LoadApp.getAppContext(),
                "图片已保存到目录：" + path, albumActivity.res);
    }

}
