/*
 * Drives the phone-login screen in its code tab. A wrong code must keep submit enabled and show
 * the server's error toast. The real code, read through SMSSDK.sentCode, must then register the
 * number, finish the page, store the phone as username in account_info, and let User/login succeed
 * with the encrypted password.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;

import cn.smssdk.SMSSDK;

import org.junit.Test;

/** 手机登录页（程序里没有界面打开它：按它自己的 Intent 启动）的验证码注册 */
public class LoginPhoneTest extends AppTest {

    @Test
    public void codeModeRegistersThenLogsIn() throws Exception {
        SMSSDK.unregisterAllEventHandler();
        String phone = newPhone();
        LoginPhoneActivity page = launch(LoginPhoneActivity.class);
        click(page, R.id.rl_tab_code);
        // Only after switching to the code tab is the code input visible; the later steps type
        // into it.
        assertEquals(View.VISIBLE, page.codeInputLayout.getVisibility());
        type(page, R.id.et_phone, phone);
        type(page, R.id.et_password, "secret1");
        click(page, R.id.btn_send_code);
        waitUntil(() -> page.res.getString(R.string.toast_send_code_successful).equals(toastText()));
        assertFalse(page.sendCodeButton.isEnabled());

        type(page, R.id.et_identifying_code, "x");
        click(page, R.id.btn_phone_submit);
        waitUntil(() -> "需要校验的验证码错误".equals(toastText()));
        // Submit stays usable after a rejected code, so the retry below can proceed.
        assertTrue(page.submitButton.isEnabled());

        type(page, R.id.et_identifying_code, SMSSDK.sentCode("86", phone));
        click(page, R.id.btn_phone_submit);
        waitUntil(page::isFinishing);
        assertEquals(phone, page.getSharedPreferences("account_info", 0).getString("username", null));
        assertEquals(1, api("User", "login", "username", phone, "password", CryptoUtils.encrypt("secret1", AppConfig.ENCRYPT_KEY)).getInt("status"));
    }
}
