/*
 * Covers the forgot-password flow opened from the login page. An SMS code is requested, read back
 * through SMSSDK.sentCode for country code 86, and submitted with a new password. After that the
 * server must accept User/login with that password encrypted under AppConfig.ENCRYPT_KEY. The
 * second test checks that a wrong code, and then an unregistered phone, each leave the page open.
 * Each test first clears SMSSDK event handlers, so handlers left from earlier tests cannot react
 * to its events.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;

import cn.smssdk.SMSSDK;

import org.junit.Test;

public class GetBackPwdTest extends AppTest {

    /** 登录页“忘记密码”：短信验证码通过后提交新密码，之后用新密码能登录 */
    @Test
    public void newPasswordIsSetAfterSmsCode() throws Exception {
        SMSSDK.unregisterAllEventHandler();
        String phone = loggedInUser("李四");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_getback_psw);
        GetBackPwdActivity page = launch(GetBackPwdActivity.class, nextStarted());
        type(page, R.id.et_phone, phone);
        click(page, R.id.btn_send_code);
        waitUntil(() -> page.res.getString(R.string.toast_send_code_successful).equals(toastText()));
        // The send button must be disabled once the code has gone out.
        assertFalse(page.sendCodeButton.isEnabled());

        type(page, R.id.et_identifying_code, SMSSDK.sentCode("86", phone));
        type(page, R.id.et_password, "newpass1");
        click(page, R.id.btn_submit);
        waitUntil(page::isFinishing);
        assertEquals("密码已重置，请重新登录", toastText());
        assertEquals(1, api("User", "login", "username", phone, "password", CryptoUtils.encrypt("newpass1", AppConfig.ENCRYPT_KEY)).getInt("status"));
    }

    @Test
    public void wrongCodeOrUnknownPhoneKeepsThePage() throws Exception {
        SMSSDK.unregisterAllEventHandler();
        // newPhone gives a number with no account, which is what makes the second submit fail with
        // the not-registered message.
        String phone = newPhone();
        GetBackPwdActivity page = launch(GetBackPwdActivity.class);
        type(page, R.id.et_phone, phone);
        type(page, R.id.et_password, "newpass1");
        click(page, R.id.btn_send_code);
        type(page, R.id.et_identifying_code, "x");
        click(page, R.id.btn_submit);
        waitUntil(() -> "需要校验的验证码错误".equals(toastText()));
        // Submit must be re-enabled after the rejected code for the retry below to go through.
        waitUntil(page.submitButton::isEnabled);

        // 验证码对，但手机号没有注册
        type(page, R.id.et_identifying_code, SMSSDK.sentCode("86", phone));
        click(page, R.id.btn_submit);
        waitUntil(() -> "该手机号尚未注册".equals(toastText()));
        assertFalse(page.isFinishing());
    }
}
