/*
 * Calls LoadApp.onCreate again after writing three preference files and checks the push state it
 * leaves. With first-run off and msg off, push follows the voice flag: off, then on. With
 * first-run on, push is on and the "open_msg_notification" preferences are emptied.
 */
package com.garbenix.weijumei.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garbenix.weijumei.AppTest;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 进程启动（LoadApp.onCreate）：注册推送，按“消息通知 / 声音”设置开关推送；安装或升级后首次启动恢复默认 */
public class LoadAppTest extends AppTest {

    private static void settings(Context app, boolean firstRun, boolean msg, boolean voice) {
        app.getSharedPreferences("updateSwitcher", 0).edit().putBoolean("First", firstRun).commit();
        app.getSharedPreferences("open_msg_notification", 0).edit().putBoolean("msg", msg).commit();
        app.getSharedPreferences("open_voice", 0).edit().putBoolean("voice", voice).commit();
    }

    @Test
    public void startRegistersPushAndFollowsTheUsersSettings() {
        LoadApp app = (LoadApp) RuntimeEnvironment.getApplication();
        // Before any settings are written, the app's own start has already given a client id and
        // left push on.
        assertNotNull(PushManager.getInstance().getClientid(app));
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));

        settings(app, false, false, false);
        app.onCreate();
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));

        settings(app, false, false, true);
        app.onCreate();
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));

        settings(app, true, false, false);
        app.onCreate();
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        // An empty map shows that the first-run start removed the stored msg flag instead of
        // keeping it.
        assertTrue(app.getSharedPreferences("open_msg_notification", 0).getAll().isEmpty());
    }
}
