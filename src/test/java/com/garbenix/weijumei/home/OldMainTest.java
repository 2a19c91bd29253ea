/*
 * Exercises the old main screen, started directly. The test checks that the header shows the
 * logged-in nickname, that the drawer has seven entries with entry 0 opening settings, and that
 * the news button opens MyNewsActivity. The inline nickname edit must update the server,
 * account_info and the header text. newsIntent launches a fresh MainActivity, taps the news button
 * and returns the intent it produced; MessagesTest uses that intent to open the message centre.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

import org.junit.Test;

/** 旧版主界面（带侧边菜单）：程序里没有地方打开它，从它自己的 Intent 启动 */
public class OldMainTest extends AppTest {

    /** 旧主界面右上角“消息”打开的界面 */
    static Intent newsIntent() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_news_btn);
        return nextStarted();
    }

    @Test
    public void headerDrawerAndInlineNicknameEdit() throws Exception {
        loggedInUser("旧主页");
        MainActivity main = launch(MainActivity.class);
        assertEquals("旧主页", main.nicknameText.getText().toString());
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(7, drawer.getAdapter().getCount());
        drawer.performItemClick(null, 0, 0);
        assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Tapping the name shows the edit field. After confirming, the server and the stored copy
        // are polled because both update only after the request returns.
        click(main, R.id.home_username);
        assertEquals(View.VISIBLE, main.nicknameEdit.getVisibility());
        type(main, R.id.home_username_edit, "新昵称");
        click(main, R.id.home_username_confirm);
        waitUntil(() -> "新昵称".equals(api("User", "info", "sessionid", LoadApp.getSessionId()).optString("nickname")));
        waitUntil(() -> "新昵称".equals(main.getSharedPreferences("account_info", 0).getString("nickname", "")));
        assertEquals("新昵称", main.nicknameText.getText().toString());

        click(main, R.id.main_news_btn);
        assertEquals(MyNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
