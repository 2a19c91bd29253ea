/*
 * Tests phone registration through the SMS SDK. fill walks from the login screen to registration,
 * requests a code and types the password, and the tests then enter the code the SDK recorded as
 * sent to that number. A valid code registers the user and stores the username, a wrong code or an
 * already registered number is refused, and malformed input is rejected before any code is sent.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;

import org.junit.After;
import org.junit.Test;

import cn.smssdk.SMSSDK;

public class RegisterTest extends AppTest {

    @After
    public void forgetScreens() {
        SMSSDK.unregisterAllEventHandler(); // 界面未销毁，短信回报不再送给上一个测试的界面
    }

    /** 从登录页的“注册”进入，取短信验证码，填写后提交 */
    private static RegisterActivity fill(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = launch(RegisterActivity.class, nextStarted());
        type(reg, R.id.input_username, phone);
        click(reg, R.id.btn_verify_code);
        // Sending the code is asynchronous, so the test polls for the toast that confirms it.
        waitUntil(() -> "验证码已发送".equals(toastText()));
        type(reg, R.id.input_password, password);
        return reg;
    }

    @Test
    public void registerWithSmsCodeStoresUserAndLogsIn() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = fill(phone, "secret1");
        // sentCode returns the code the SDK recorded for this number under country code 86.
        type(reg, R.id.set_verify_code_input, SMSSDK.sentCode("86", phone));
        click(reg, R.id.btn_submit);
        waitUntil(reg::isFinishing);
        assertEquals(phone, reg.getSharedPreferences("account_info", 0).getString("username", ""));
        // Logging in with the password encrypted by the app key must give status 1, which shows
        // the account stored the password that was entered.
        assertEquals(1, api("User", "login", "username", phone,
                "password", CryptoUtils.encrypt("secret1", AppConfig.ENCRYPT_KEY)).getInt("status"));
    }

    @Test
    public void wrongCodeOrTakenPhoneIsRefused() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = fill(phone, "secret1");
        type(reg, R.id.set_verify_code_input, "x");
        click(reg, R.id.btn_submit);
        waitUntil(() -> "需要校验的验证码错误".equals(toastText()));
        // After a refused code the submit button is usable again, so the user can retry.
        assertTrue(reg.submitButton.isEnabled());
        assertEquals(-6, api("User", "login", "username", phone, "password", "x").getInt("status"));

        // Registering the number directly on the server makes the next attempt hit the
        // already-registered case.
        api("User", "register", "username", phone, "password", "p");
        // Unhooks the first screen's SMS handlers before the second screen registers its own.
        forgetScreens();
        reg = fill(phone, "secret1");
        type(reg, R.id.set_verify_code_input, SMSSDK.sentCode("86", phone));
        click(reg, R.id.btn_submit);
        waitUntil(() -> "该手机号已注册".equals(toastText()));
        assertTrue(!reg.isFinishing());
    }

    @Test
    public void badInputIsCaughtBeforeSms() {
        RegisterActivity reg = launch(RegisterActivity.class);
        // Seven digits are refused before any code is requested.
        type(reg, R.id.input_username, "1390000");
        click(reg, R.id.btn_verify_code);
        assertEquals("手机号应为11位", toastText());
        String phone = newPhone();
        type(reg, R.id.input_username, phone);
        // A three-character password fails the 6 to 16 length rule.
        type(reg, R.id.input_password, "123");
        type(reg, R.id.set_verify_code_input, "1234");
        click(reg, R.id.btn_submit);
        assertEquals("密码长度为6到16位", toastText());
        // null shows that no code was ever sent to the valid number, because checking stopped at
        // the password.
        assertEquals(null, SMSSDK.sentCode("86", phone));
    }
}
