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
        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        String phone = newPhone();
        type(bind, R.id.phone_input, phone);
        click(bind, R.id.getcode_btn);
        assertFalse(bind.getCodeButton.isEnabled());
        waitUntil(() -> SMSSDK.sentCode("86", phone) != null);
        type(bind, R.id.bind_code_input, SMSSDK.sentCode("86", phone));
        type(bind, R.id.password_input, "secret1");
        click(bind, R.id.bind_submit_btn);
        waitUntil(bind::isFinishing);
        assertEquals(phone, bind.getSharedPreferences("account_info", 0).getString("phone_no", ""));
        assertEquals(1, api("User", "login", "username", phone, "password", CryptoUtils.encrypt("secret1", AppConfig.ENCRYPT_KEY)).getInt("status"));
    }

    @Test
    public void wrongPasswordOrShortPhoneIsRefusedBeforeAnyCodeIsChecked() throws Exception {
        loggedInUser("输错");
        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        type(bind, R.id.phone_input, "1391234");
        click(bind, R.id.getcode_btn);
        assertEquals(bind.getString(R.string.toast_phone_length_has_wrong), toastText());
        type(bind, R.id.phone_input, newPhone());
        type(bind, R.id.bind_code_input, "1234");
        type(bind, R.id.password_input, "wrong12");
        click(bind, R.id.bind_submit_btn);
        assertEquals(bind.getString(R.string.toast_password_has_wrong), toastText());
        assertEquals(true, bind.submitButton.isEnabled());
    }
}
