/*
 * Checks binding a new phone number from settings: the number gets an SMS code from the SMSSDK
 * stub, the code and password are submitted, and the saved account and a server login confirm the
 * change. bindNewPhone is static so other tests can reuse the same user-like sequence. The second
 * test shows the phone length and password checks rejecting input before the SMS code's own error
 * appears.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;

import org.junit.Test;

import cn.smssdk.SMSSDK;

public class BindPhoneTest extends HomeAcBase {

    @Test
    public void smsCodeBindsTheNewPhoneWhichThenLogsIn() throws Exception {
        SMSSDK.unregisterAllEventHandler(); // 前面测试里未销毁的界面的短信回调
        loggedInUser("换号");
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.set_bind_phone);
        String phone = newPhone();
        // The bind screen is launched with the intent the settings click produced, so its extras
        // are kept.
        bindNewPhone(launch(BindPhoneActivity.class, opened(BindPhoneActivity.class)), phone);
        // 下次启动的自动登录用的就是保存的账号
        assertEquals(phone, set.getSharedPreferences("account_info", 0).getString("username", ""));
        // Logging in with the new number and the password typed during binding, encrypted the way
        // the app sends it, must return status 1.
        assertEquals(1, api("User", "login", "username", phone, "password", CryptoUtils.encrypt("secret1", AppConfig.ENCRYPT_KEY)).getInt("status"));
    }

    /** 像用户那样：取验证码，填短信里的验证码和密码，提交，等界面关闭 */
    static void bindNewPhone(BindPhoneActivity bind, String phone) {
        type(bind, R.id.phone_input, phone);
        click(bind, R.id.getcode_btn);
        // The code button is disabled right after the request so it cannot be pressed again while
        // waiting.
        assertFalse(bind.getCodeButton.isEnabled());
        // sentCode gives null until the stub has sent a code for country 86 and this number, so
        // the test polls for it.
        waitUntil(() -> SMSSDK.sentCode("86", phone) != null);
        type(bind, R.id.bind_code_input, SMSSDK.sentCode("86", phone));
        type(bind, R.id.password_input, "secret1");
        click(bind, R.id.bind_submit_btn);
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功", toastText());
    }

    @Test
    public void wrongPasswordOrShortPhoneIsRefusedBeforeAnyCodeIsChecked() throws Exception {
        loggedInUser("输错");
        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        // Seven digits is too short and must be refused when asking for a code.
        type(bind, R.id.phone_input, "1391234");
        click(bind, R.id.getcode_btn);
        assertEquals(bind.getString(R.string.toast_phone_length_has_wrong), toastText());
        type(bind, R.id.phone_input, newPhone());
        type(bind, R.id.bind_code_input, "1234");
        // A password other than the account's is refused locally, and the submit button stays
        // usable.
        type(bind, R.id.password_input, "wrong12");
        click(bind, R.id.bind_submit_btn);
        assertEquals(bind.getString(R.string.toast_password_has_wrong), toastText());
        assertEquals(true, bind.submitButton.isEnabled());
        // 短信验证码不对：提示，按钮可再点
        type(bind, R.id.password_input, "secret1");
        click(bind, R.id.bind_submit_btn);
        // Only once the password is right is the made-up code 1234 checked, and that error arrives
        // asynchronously.
        waitUntil(() -> "需要校验的验证码错误".equals(toastText()));
        assertEquals(true, bind.submitButton.isEnabled());
    }
}
