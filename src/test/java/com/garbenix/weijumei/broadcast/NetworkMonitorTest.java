/*
 * Drives connectivity through the shadow ConnectivityManager and checks the dialog the app raises.
 * The splash screen runs first and its queued Activity starts are cleared. After that, a lost
 * network must show the settings dialog and a restored one must dismiss it. Pressing the positive
 * button must open wireless settings and close the dialog.
 */
package com.garbenix.weijumei.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.StartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** 启动时开启的网络监测：断网时当前界面弹出“设置网络”，恢复后收起 */
public class NetworkMonitorTest extends AppTest {

    private static void network(Context context, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both set to the same state, so no network type stays connected when
        // switching off.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    private static AlertDialog dialogShown() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void lostNetworkShowsSettingsDialogUntilItComesBack() {
        launch(StartActivity.class);
        // Three seconds of looper time let the splash screen's delayed work run before
        // FrameMainActivity is launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clears the start the splash screen requested, so nextStarted() later returns the
        // settings Intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        FrameMainActivity main = launch(FrameMainActivity.class);

        network(main, false);
        AlertDialog dialog = dialogShown();
        assertEquals("当前网络不可用，请设置", shadowOf(dialog).getMessage().toString());
        network(main, true);
        waitUntil(() -> !dialog.isShowing());

        network(main, false);
        dialogShown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        network(main, true);
        // networkDisabledNotified must reset to false once the network returns after the button
        // closed the dialog.
        waitUntil(() -> !TradeNetInfoBroadcast.networkDisabledNotified);
    }
}
