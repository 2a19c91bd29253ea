/*
 * Downloads one image URL on a background thread into the WeiJuMei/Download folder under external
 * storage. On the UI thread it then passes the saved file's path, together with the activity's
 * current weChatOrFriends value, to GameActivity.weChatShareImage. Any failure produces an empty
 * path, and that empty path is still passed to the share call.
 */
package com.garbenix.weijumei.home;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 下载要分享的图片
 */
class GameImageDownloadTask extends AsyncTask {
    final GameActivity gameActivity;

    GameImageDownloadTask(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        // The cast works only if the caller passed a String[] array, as in execute(new
        // String[]{url}).
        return downloadImage((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object res) {
        shareDownloadedImage((String)res);
    }

    protected String downloadImage(String... urls) {
        // Stays empty unless the whole body has been written, so errors and non-200 responses
        // return "".
        String imagePath = "";
        try {
            String sdDir= Environment.getExternalStorageDirectory().toString();
            File sdFile = new File(sdDir+"/WeiJuMei/Download");
            if (!sdFile.exists()) {
                // A failed mkdirs is only logged. Opening the output file later then throws, the
                // exception is caught, and the path stays empty.
                if (!sdFile.mkdirs()) {
                    System.out.println("创建下载文件夹失败！");
                }
            }
            // The extension is everything from the last '.' in the URL, so ".../a.jpg" gives
            // ".jpg" and ".../a.png?x=1" gives ".png?x=1". A URL with no dot makes substring(-1)
            // throw, and the result is an empty path.
            int index = urls[0].lastIndexOf(".");
            String extension = urls[0].substring(index);
            // The millisecond timestamp gives each download its own file name.
            File outputFile = new File(sdDir + "/WeiJuMei/Download/game-" + new Date().getTime() + extension);
            URL url = new URL(urls[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            InputStream inputStream = null;
            // Any status other than 200 leaves inputStream null. The file below is still created,
            // but the path stays empty.
            int code = conn.getResponseCode();
            if (code == 200) {
                inputStream = conn.getInputStream();
            }
            byte[] buffer=new byte[1024*4];
            FileOutputStream outputStream=new FileOutputStream(outputFile);
            if (null != inputStream) {
                int l;
                while ((l = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, l);
                }
                outputStream.close();
                // The path is set only after the copy loop has reached end of stream and the file
                // has been closed.
                imagePath=outputFile.getAbsolutePath();
            }
        } catch (Exception e) {
            // ignore
        }

        return imagePath;
    }

    protected void shareDownloadedImage(String imagePath) {
        System.out.println("down load image~~~~~~~~~~~~~~~~~~~~" + imagePath);
        // weChatOrFriends is read now, on the UI thread, not when the download started.
        gameActivity.weChatShareImage(gameActivity.weChatOrFriends, imagePath);
    }
}
