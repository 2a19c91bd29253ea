/*
 * Checks the personal tab both ways. With an account it shows the nickname and no new-version
 * mark, and it opens the collection and profile screens with their extras. Logged out, the entries
 * that need an account open the login screen, while settings still opens directly.
 */
package com.garbenix.weijumei.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.FavoriteActivity;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.PersonalCenterActivity;
import com.garbenix.weijumei.home.SetActivity;

import org.junit.Test;

public class PersonalTabTest extends FeedTestBase {

    /**
     * Gives the class name of the next recorded activity start, so each call checks the screen
     * opened by the click before it.
     */
    private static String opened() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void meTabShowsTheAccountAndOpensItsEntries() throws Exception {
        loggedInUser("小美");
        FrameMainActivity main = launch(FrameMainActivity.class);
        // Waits for the share info to be saved, so the tab is checked only after that startup data
        // has arrived.
        waitUntil(() -> main.getSharedPreferences("share_info", 0).contains("shareUrl"));
        tab(main, R.id.personal_linear, "personal");
        assertEquals("小美", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_new).getVisibility()); // 已是服务器上的最新版本
        assertEquals("微聚美", BaseActivity.caZanTitle);
        click(main, R.id.layout_collection);
        Intent collection = nextStarted();
        assertEquals(FavoriteActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals(2, collection.getIntExtra("type", 0));
        click(main, R.id.layout_profile);
        Intent profile = nextStarted();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("isSelf", 0));
    }

    @Test
    public void entriesThatNeedAnAccountOpenLoginWhenLoggedOut() {
        // An empty session id is how these tests represent being logged out.
        LoadApp.setSessionId("");
        FrameMainActivity main = launch(FrameMainActivity.class);
        tab(main, R.id.personal_linear, "personal");
        click(main, R.id.layout_favorite);
        assertEquals(LoginActivity.class.getName(), opened());
        click(main, R.id.layout_local_photo);
        assertEquals(LoginActivity.class.getName(), opened());
        click(main, R.id.layout_setting);
        // Settings is the control case: it needs no account and opens itself.
        assertEquals(SetActivity.class.getName(), opened());
    }
}
