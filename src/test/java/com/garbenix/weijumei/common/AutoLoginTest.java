/*
 * Checks the splash screen's automatic login for each stored account type. Each test writes the
 * "account_info" preferences (type 1 with a password, 2 with QQ tokens, 3 with WeChat tokens) plus
 * any provider tokens. It then marks the app as already started, launches StartActivity and
 * requires it to start FrameMainActivity. The outcome is read from the server's user info, the
 * session id or the rewritten account type.
 */
package com.garbenix.weijumei.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.StartActivity;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.UUID;

/** 非首次启动：闪屏按上次的登录方式（密码 / QQ / 微信）自动登录，然后进入主界面 */
public class AutoLoginTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 从桌面再次启动，等到闪屏打开下一个界面 */
    private static void startAgain() {
        // commit rather than apply, so the not-first-start flag is stored before StartActivity
        // reads it.
        app().getSharedPreferences("config", 0).edit().putBoolean("First", false).commit();
        launch(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(FrameMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 会话在后台有效时，后台记着的昵称 */
    private static String serverNickname() throws Exception {
        return api("User", "info", "sessionid", LoadApp.getSessionId()).getString("nickname");
    }

    private static void account(int type, String... kv) {
        android.content.SharedPreferences.Editor e = app().getSharedPreferences("account_info", 0).edit().putInt("type", type);
        // kv holds key and value in turn: ("password", "another1") stores password=another1. An
        // odd length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        e.commit();
    }

    @Test
    public void passwordUserIsLoggedInAgain() throws Exception {
        loggedInUser("老用户");
        startAgain();
        assertEquals("老用户", serverNickname());
    }

    @Test
    public void changedPasswordOpensMainLoggedOut() throws Exception {
        loggedInUser("换了密码");
        // Replaces the stored password for type 1 with one the account does not have, so login
        // fails and the session id stays empty.
        account(1, "password", "another1");
        startAgain();
        assertEquals("", LoadApp.getSessionId());
    }

    @Test
    public void qqUserIsLoggedInAgain() throws Exception {
        JSONObject qq = Tencent.account(app());
        app().getSharedPreferences("qq_info", 0).edit().putString("openid", qq.getString("openid"))
                .putString("access_token", qq.getString("access_token"))
                .putLong("expires_in", System.currentTimeMillis() + 3600000).commit();
        account(2);
        startAgain();
        assertEquals(qq.getString("nickname"), serverNickname());
        assertEquals(qq.getString("nickname"), app().getSharedPreferences("account_info", 0).getString("nickname", ""));
    }

    @Test
    public void weChatUserIsLoggedInAgain() throws Exception {
        installWeChat();
        String code = UUID.randomUUID().toString();
        JSONObject token;
        // Gets an openid and access token for a fresh random code from the token URL, so the
        // stored pair is one the server accepts.
        try (InputStream in = new URL(ApiUrls.AUTH_TOKEN_URL + "?appid=" + AppConfig.WECHAT_APP_ID + "&code=" + code
                + "&grant_type=authorization_code").openStream()) {
            token = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        account(3, "we_chat_open_id", token.getString("openid"), "access_token", token.getString("access_token"));
        startAgain();
        assertTrue(serverNickname().startsWith("微信用户"));
        assertEquals(3, app().getSharedPreferences("account_info", 0).getInt("type", 0));
    }

    @Test
    public void expiredQqOrWeChatLoginOpensMainLoggedOut() {
        app().getSharedPreferences("qq_info", 0).edit().putString("openid", "OLD").putString("access_token", "old")
                .putLong("expires_in", System.currentTimeMillis() - 1000).commit();
        account(2);
        startAgain();
        assertEquals(0, app().getSharedPreferences("account_info", 0).getInt("type", -1));

        installWeChat();
        // The second half repeats the launch with WeChat tokens the server rejects, expecting the
        // same type 0 and an empty session id.
        account(3, "we_chat_open_id", "oOLD", "access_token", "expired");
        startAgain();
        assertEquals(0, app().getSharedPreferences("account_info", 0).getInt("type", -1));
        assertEquals("", LoadApp.getSessionId());
    }
}
