/*
 * Robolectric tests of FrameMainActivity's version check and of UpdateService. The installed
 * version is set on the shadow package manager, the main screen is launched, and the test waits
 * for the check against the server's latest version. An older install shows the update icon and
 * starts SoftwareUpdateActivity, whose button starts the service. The service is then created by
 * hand from the started Intent, and the test waits until the update notification's text reports
 * done or failed.
 */
package com.garbenix.weijumei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.SoftwareUpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 主界面检查新版本：提示升级，下载安装包，通知栏报告结果 */
public class UpdateTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 本机装的是 versionName 版的应用 */
    private static void installedVersion(String versionName) {
        // Changes the version the app reads from its own PackageInfo, so the check compares it
        // with the server's 1.0.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = versionName;
    }

    private static String notificationText() {
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.layout.update_notification);
        // Null means no notification with that id was posted; otherwise the text comes from
        // EXTRA_TEXT.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** 按下“立即更新”后启动的下载服务 */
    private static void runUpdateService(Intent started) {
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service, so it is built and created here and
        // onStartCommand is called with the same Intent.
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create().get();
        // 进程在下载中被杀时，系统带着原来的 Intent 重启服务
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(started, 0, 1));
    }

    @Test
    public void olderAppOffersUpdateAndDownloadsIt() {
        installedVersion("0.9");
        launch(FrameMainActivity.class);
        // Peeking leaves the Intent queued, so nextStarted can take it below.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, FrameMainActivity.frontIcon.getVisibility());
        SoftwareUpdateActivity dialog = launch(SoftwareUpdateActivity.class, nextStarted());
        assertEquals("v0.9", ((android.widget.TextView) dialog.findViewById(R.id.current_version_name)).getText().toString());
        assertEquals("v1.0", ((android.widget.TextView) dialog.findViewById(R.id.latest_version_name)).getText().toString());

        // The button with id cance_update_btn must finish the dialog and start the download
        // service.
        click(dialog, R.id.cance_update_btn);
        assertTrue(dialog.isFinishing());
        runUpdateService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitUntil(() -> app().getString(R.string.download_done).equals(notificationText()));
    }

    @Test
    public void failedDownloadIsReportedInTheNotification() {
        // App_Name and Down_Url are the extras onStartCommand reads; the download-gone path is
        // expected to fail.
        runUpdateService(new Intent(app(), UpdateService.class).putExtra("App_Name", "weijumei_v1.0.apk")
                .putExtra("Down_Url", ApiUrls.baseUrl + "/download-gone/weijumei_v1.0.apk"));
        waitUntil(() -> app().getString(R.string.download_failed).equals(notificationText()));
    }

    @Test
    public void currentAppAsksNothing() {
        installedVersion("1.0");
        // Cleared first, so the wait proves the version check ran during this launch.
        AppConfig.latestVersionName = "";
        launch(FrameMainActivity.class);
        waitUntil(() -> "1.0".equals(AppConfig.latestVersionName));
        assertEquals(View.GONE, FrameMainActivity.frontIcon.getVisibility());
        // Equal versions start no activity.
        assertNull(nextStarted());
    }
}
