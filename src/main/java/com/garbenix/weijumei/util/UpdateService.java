// Downloads the new APK with a progress notification, then offers / starts its install.
package com.garbenix.weijumei.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.garbenix.weijumei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started (never bound) service that reads the app name and URL from the Intent extras on each
 * start, posts an ongoing progress notification, then passes itself to an UpdateHandler and an
 * UpdateThread; downloadFile and onDownloadComplete are package-private, which lets other classes
 * in this package call them.
 */
public class UpdateService extends Service {

    /**
     * Static, so the URL from the most recent start is held on the class and shared by every
     * instance rather than kept per service.
     */
    static String downloadUrl;
    String title;
    Notification notification;
    NotificationManager notificationManager;
    UpdateHandler handler;
    private RemoteViews contentView;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        title = intent.getStringExtra("App_Name");
        downloadUrl = intent.getStringExtra("Down_Url");
        // The directory is created before the path is built so the later FileOutputStream has a
        // parent; the name is the App_Name extra plus ".apk", e.g. "weijumei_v1.0.apk" becomes
        // "weijumei_v1.0.apk.apk".
        ApkFiles.apkDir.mkdirs();
        ApkFiles.apkFile = new File(ApkFiles.apkDir, title + ".apk");
        notification = new Notification(R.mipmap.ic_launcher, title + getString(R.string.updating_tips), System.currentTimeMillis());
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
        contentView.setTextViewText(R.id.tv_update, title + getString(R.string.updating_tips));
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        showProgress(0);
        handler = new UpdateHandler(this);
        new UpdateThread(this).start();
        // 进程被杀后带着原来的 Intent 重启，不会以空 Intent 重来
        return START_REDELIVER_INTENT;
    }

    /**
     * Every call re-posts under the id R.layout.update_notification, so each update replaces the
     * same notification rather than adding one.
     */
    private void showProgress(int progress) {
        contentView.setTextViewText(R.id.progress_text, progress + "%");
        contentView.setProgressBar(R.id.progress_bar, 100, progress, false);
        notification.contentView = contentView;
        notificationManager.notify(R.layout.update_notification, notification);
    }

    long downloadFile(String url, String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() != 200) throw new Exception("download failed: " + conn.getResponseCode());
        // getContentLength gives -1 when the server sends no length; total then stays -1 and the
        // bar never moves past 0%.
        long total = conn.getContentLength(), count = 0;
        int shown = 0, n;
        byte[] buffer = new byte[4096];
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(path, false);
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
            // Progress is redrawn only after it rises by at least 5 points: with total 2000, 100
            // bytes gives 5% and shows it, and the next redraw waits until count reaches 200,
            // which is 10%.
            if (total > 0 && count * 100 / total >= shown + 5) {
                shown = (int) (count * 100 / total);
                showProgress(shown);
            }
        }
        in.close();
        out.close();
        return count;
    }

    // 下载完成后打开安装界面
    void onDownloadComplete() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file URI with the package-archive MIME type hands the file to the system installer;
        // FLAG_ACTIVITY_NEW_TASK is required because a Service has no task of its own to start an
        // activity in.
        intent.setDataAndType(Uri.fromFile(ApkFiles.apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
