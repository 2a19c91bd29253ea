/*
 * Covers logging in and registering from the login page. logIn only fills in and submits the form.
 * registerFrom goes through the register screen with the SMS code and requires that both screens
 * finish and that a session id exists. The first test registers, logs out and logs back in. It
 * then compares the stored account with User/info and the recommend list with Works/recommend. The
 * second test covers a wrong password, an unregistered phone that opens the register dialog, and a
 * number that is too short.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.RecommendFragment;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.util.AppUtils;

import cn.smssdk.SMSSDK;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    /**
     * Returns without waiting, so each caller waits for its own toast, finish or next intent.
     */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_submit);
        return login;
    }

    /** 登录页上点“注册”，用短信验证码注册：注册后自动登录，登录页随之关闭 */
    private static void registerFrom(LoginActivity login, String phone) {
        click(login, R.id.tv_register);
        RegisterActivity register = launch(RegisterActivity.class, nextStarted());
        type(register, R.id.input_username, phone);
        click(register, R.id.btn_verify_code);
        // sentCode is polled because the code exists only after the send request completes;
        // reading it earlier would type nothing usable.
        waitUntil(() -> SMSSDK.sentCode("86", phone) != null);
        type(register, R.id.set_verify_code_input, SMSSDK.sentCode("86", phone));
        type(register, R.id.input_password, "secret1");
        click(register, R.id.btn_submit);
        waitUntil(register::isFinishing);
        // Registration must close the login page as well, and it must leave a non-empty session
        // id.
        assertTrue(login.isFinishing());
        assertFalse(LoadApp.getSessionId().isEmpty());
    }

    /** 在应用里注册的用户退出后经登录页再登录，推荐页列出服务器上的作品；之后再注册一个，登录页同样关闭 */
    @Test
    public void userRegisteredInAppLogsInThroughLoginPage() throws Exception {
        SMSSDK.unregisterAllEventHandler();
        String phone = newPhone();
        registerFrom(launch(LoginActivity.class), phone);

        // Logging out first means the following login must succeed on the credentials alone.
        AppUtils.logout(RuntimeEnvironment.getApplication());
        LoginActivity login = logIn(phone, "secret1");
        waitUntil(login::isFinishing);
        SharedPreferences account = login.getSharedPreferences("account_info", 0);
        assertEquals(phone, account.getString("username", null));
        assertEquals(1, account.getInt("type", 0));
        assertEquals(account.getString("nickname", null), api("User", "info", "sessionid", LoadApp.getSessionId()).getString("nickname"));

        launch(FrameMainActivity.class);
        JSONArray works = api("Works", "recommend").getJSONArray("data");
        // articleList is a static field filled in the background. The wait compares its size with
        // the server's recommend array, and the first title then confirms the order.
        waitUntil(() -> RecommendFragment.articleList != null && RecommendFragment.articleList.size() == works.length());
        assertEquals(works.getJSONObject(0).getString("title"), ((FeedItem) RecommendFragment.articleList.get(0)).getTitle());

        AppUtils.logout(RuntimeEnvironment.getApplication());
        // A second registration from a fresh login page checks that the login page still closes
        // after a logout.
        registerFrom(launch(LoginActivity.class), newPhone());
    }

    @Test
    public void wrongPasswordShowsMessageAndUnknownPhoneOffersRegistering() throws Exception {
        String phone = loggedInUser("张三");
        AppUtils.logout(RuntimeEnvironment.getApplication());
        LoginActivity login = logIn(phone, "wrong12");
        waitUntil(() -> "密码错误".equals(toastText()));
        assertFalse(login.isFinishing());
        assertTrue(login.loginButton.isEnabled());
        // A failed login must not leave a session id behind.
        assertTrue(LoadApp.getSessionId().isEmpty());

        // 未注册的手机号：服务器答 -6，打开“去注册”对话框
        logIn(newPhone(), "secret1");
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(RegisterDialogActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("该手机号尚未注册，是否立即注册？", next[0].getStringExtra("msg"));

        // A 10-digit number is rejected with the length toast. That toast is read with no wait, so
        // this check happens synchronously.
        logIn("1391234567", "secret1");
        assertEquals(login.res.getString(R.string.toast_phone_number_length), toastText());
    }
}
