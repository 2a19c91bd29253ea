/*
 * Drives the change-password form opened from settings. open fills in the old, new and confirm
 * fields and submits, without waiting. A valid change must finish the page, store the new password
 * in account_info, and let User/login succeed with it encrypted. The other test checks three form
 * errors, then a request with an unknown session.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;

import org.junit.Test;

public class PasswordTest extends AppTest {

    private static ModifyPwdActivity open(String old, String fresh, String confirm) {
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.set_revise_pwd);
        ModifyPwdActivity pwd = launch(ModifyPwdActivity.class, nextStarted());
        type(pwd, R.id.old_password_input, old);
        type(pwd, R.id.new_password_input, fresh);
        type(pwd, R.id.new_confirm_password_input, confirm);
        click(pwd, R.id.sumbmit_button);
        return pwd;
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String phone = loggedInUser("改密码");
        ModifyPwdActivity pwd = open("secret1", "newpass1", "newpass1");
        waitUntil(pwd::isFinishing);
        // account_info must hold the new password after a successful change.
        assertEquals("newpass1", pwd.getSharedPreferences("account_info", 0).getString("password", ""));
        assertEquals(1, api("User", "login", "username", phone,
                "password", CryptoUtils.encrypt("newpass1", AppConfig.ENCRYPT_KEY)).getInt("status"));
    }

    @Test
    public void formRulesAndGoneSession() throws Exception {
        loggedInUser("改密码");
        // Each of the three error toasts is read right after submit with no wait, so these checks
        // happen synchronously. The cases are a wrong old password, a new one under 8 characters,
        // and a confirmation that does not match.
        open("wrong", "newpass1", "newpass1");
        assertEquals("原密码不正确", toastText());
        open("secret1", "new", "new");
        assertEquals("新密码不能少于8位", toastText());
        open("secret1", "newpass1", "newpass2");
        assertEquals("两次输入的密码不一致", toastText());
        LoadApp.setSessionId("gone");
        ModifyPwdActivity pwd = open("secret1", "newpass1", "newpass1");
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        // When the request fails because of the unknown session, the stored password must still
        // read empty.
        assertEquals("", pwd.getSharedPreferences("account_info", 0).getString("password", ""));
    }
}
