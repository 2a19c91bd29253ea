/*
 * Tests the settings screen: what it shows for logged-in and logged-out users, the push and sound
 * switches, the password entry for accounts with and without a bound phone, and the update dialog.
 * That dialog downloads a new APK through UpdateService and opens its installer.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApkFiles;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.UpdateService;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTest {

    @Test
    public void settingsShowVersionCacheAndLogoutAndSwitchesTurnPushAndSoundOff() throws Exception {
        loggedInUser("设置者");
        SetActivity set = launch(SetActivity.class);
        assertEquals("v1.0", ((TextView) set.findViewById(R.id.version_code_set)).getText().toString());
        // Only the unit suffix is checked, because the cache size depends on what earlier code
        // left on disk.
        assertTrue(((TextView) set.findViewById(R.id.cache_size_set)).getText().toString().endsWith("B"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.logout_btn_setaty).getVisibility());
        // One click on each switch turns it off, and the checks below confirm the stored
        // preference and the push service state.
        click(set, R.id.push_msg_switch_view);
        click(set, R.id.push_voice_switch_view);
        assertFalse(set.getSharedPreferences("open_msg_notification", 0).getBoolean("msg", true));
        assertFalse(PushManager.getInstance().isPushTurnedOn(set));
        assertFalse(set.getSharedPreferences("open_voice", 0).getBoolean("voice", true));
        click(set, R.id.logout_btn_setaty);
        // Logging out goes through a separate confirmation screen.
        assertEquals(LogoutActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 已是最新版本（后台与应用都是 1.0）
        waitUntil(() -> !AppConfig.hasNewVersion);
        click(set, R.id.set_software);
        assertEquals("当前已是最新版本", toastText());
    }

    @Test
    public void withoutSessionLogoutIsHiddenAndAccountItemsAskToLogIn() {
        // An empty session counts as logged out, so the logout button is hidden and account items
        // send the user to login.
        LoadApp.setSessionId("");
        SetActivity set = launch(SetActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.logout_btn_setaty).getVisibility());
        click(set, R.id.set_revise_pwd);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thirdPartyAccountIsAskedToBindAPhoneThenChangesItsPassword() throws Exception {
        loggedInUser("QQ用户");
        // Setting type 2 in account_info marks a third-party login without a bound phone.
        RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).edit().putInt("type", 2).commit();
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.set_revise_pwd);
        Intent prompt = nextStarted();
        assertEquals(ThirdBindActivity.class.getName(), prompt.getComponent().getClassName());
        ThirdBindActivity bind = launch(ThirdBindActivity.class, prompt);
        click(bind, R.id.btn_bind_login);
        // Choosing to bind closes the prompt and opens the bind screen, whose intent is picked up
        // below.
        assertTrue(bind.isFinishing());
        cn.smssdk.SMSSDK.unregisterAllEventHandler(); // 前面测试里未销毁的界面的短信回调
        // The earlier click opened the bind screen, and bindNewPhone completes it with a fresh
        // number.
        BindPhoneTest.bindNewPhone(launch(BindPhoneActivity.class, HomeAcBase.opened(BindPhoneActivity.class)), newPhone());
        // 绑定了手机：修改密码直接打开
        click(set, R.id.set_revise_pwd);
        assertEquals(ModifyPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateDialogDownloadsTheNewApkAndOpensItsInstaller() throws Exception {
        // The server's version record supplies every field the dialog's intent needs.
        JSONObject v = api("Index", "version");
        Intent intent = new Intent().putExtra("currentVersionName", "v1.0").putExtra("latestVersionName", "v2.0")
                .putExtra("content", v.getString("content")).putExtra("filename", v.getString("filename"))
                .putExtra("download_url", v.getString("url")).putExtra("version_size", v.getString("version_size"));
        SoftwareUpdateActivity dialog = launch(SoftwareUpdateActivity.class, intent);
        assertEquals("(" + v.getString("version_size") + ")", ((TextView) dialog.findViewById(R.id.latest_version_size)).getText().toString());
        // Despite its name, this button starts the download service and closes the dialog.
        click(dialog, R.id.cance_update_btn);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        // create and startCommand with flags 0 and start id 1 run the download that the dialog
        // requested.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The download runs in the background, so the test polls until the installer activity is
        // queued.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer must point at the file that the download wrote.
        assertEquals(ApkFiles.apkFile.getPath(), install.getData().getPath());
        assertEquals(22, ApkFiles.apkFile.length());
    }
}
