/*
 * Opens the logout confirmation from settings twice. Cancel must finish the dialog and keep the
 * session id. Confirm must finish it, show the success toast, empty both the session id and
 * account_info, and leave the old session answered by User/info with status -16.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

import org.junit.Test;

public class LogoutTest extends AppTest {

    private static LogoutActivity openFromSettings() {
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.logout_btn_setaty);
        return launch(LogoutActivity.class, nextStarted());
    }

    /** 设置页“退出登录”：取消不退出；确认后服务器上的会话失效，本地账号清空 */
    @Test
    public void confirmedLogoutEndsTheSession() throws Exception {
        loggedInUser("王五");
        // The session is saved so the server can still be asked about it after logout clears the
        // local copy.
        String session = LoadApp.getSessionId();
        LogoutActivity dialog = openFromSettings();
        click(dialog, R.id.tv_cancel_label);
        assertTrue(dialog.isFinishing());
        assertEquals(session, LoadApp.getSessionId());

        dialog = openFromSettings();
        click(dialog, R.id.tv_logout_label);
        waitUntil(dialog::isFinishing);
        assertEquals(dialog.res.getString(R.string.exit_sucess), toastText());
        assertTrue(LoadApp.getSessionId().isEmpty());
        assertTrue(dialog.getSharedPreferences("account_info", 0).getAll().isEmpty());
        assertEquals(-16, api("User", "info", "sessionid", session).getInt("status"));
    }
}
