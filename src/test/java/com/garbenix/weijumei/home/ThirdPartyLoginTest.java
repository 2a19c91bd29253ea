/*
 * Covers the QQ and WeChat buttons on the login page, checking what each login writes to the
 * account_info preferences and whether the server returns the same nickname for the new session.
 * AppConfig.openMainAfterLogin is set false before launching. The WeChat flow is completed by
 * launching WXEntryActivity with a SendAuth response built in the test.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** 登录页的 QQ 登录与微信登录按钮 */
public class ThirdPartyLoginTest extends AppTest {

    /**
     * Reads the account_info preferences in private mode (0), where the login type, nickname and
     * image are checked.
     */
    private static SharedPreferences account() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0);
    }

    /**
     * Asks the server for the nickname of the current session, so each check covers the server
     * side of the login too.
     */
    private static String serverNickname() throws Exception {
        return api("User", "info", "sessionid", LoadApp.getSessionId()).getString("nickname");
    }

    @Test
    public void qqButtonLogsInWithTheQqAccount() throws Exception {
        AppConfig.openMainAfterLogin = false;
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_qq);
        waitUntil(login::isFinishing);
        JSONObject qq = Tencent.account(login);
        // A QQ login is expected to store type 2; the WeChat test below expects 3.
        assertEquals(2, account().getInt("type", 0));
        assertEquals(qq.getString("nickname"), account().getString("nickname", ""));
        assertFalse(account().getString("image", "").isEmpty());
        assertEquals(qq.getString("nickname"), serverNickname());
    }

    @Test
    public void weChatButtonAsksWeChatThenLogsInWithItsCode() throws Exception {
        installWeChat();
        AppConfig.openMainAfterLogin = false;
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_we_chat);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The auth request must ask for the snsapi_userinfo scope, read from the launch intent's
        // extras.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        // 微信（本机没有）确认授权后，把授权码送回应用的 WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code is random each run; the checks only need the login to yield a nickname starting
        // with 微信用户 that matches the server's.
        resp.code = UUID.randomUUID().toString();
        WXEntryActivity entry = launch(WXEntryActivity.class, weChatAnswers(resp));
        waitUntil(entry::isFinishing);
        assertEquals(3, account().getInt("type", 0));
        assertTrue(account().getString("nickname", "").startsWith("微信用户"));
        assertEquals(account().getString("nickname", ""), serverNickname());
    }

    @Test
    public void weChatButtonWithoutWeChatSaysSo() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_we_chat);
        // Without installWeChat() the button only toasts the not-installed string, and the login
        // page stays open.
        assertEquals(login.getString(R.string.toast_we_chat_not_install_message), toastText());
        assertFalse(login.isFinishing());
    }
}
