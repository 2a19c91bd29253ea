/*
 * Robolectric tests of FrameMainActivity's bottom tabs and top bar, and of the configuration it
 * saves at start. The first test clicks every tab in turn and checks the label colour, selected
 * icon, top-bar title, visible fragment and good-article button, then checks that the message
 * badge clears and that a back key keeps the last tab shown. The second waits for the share
 * configuration fetched at start, checks what was stored, and checks that the two top buttons open
 * their activities.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

import org.junit.Test;

public class MainTabsTest extends AppTest {

    @Test
    public void eachTabShowsItsScreenTitledAndHighlighted() {
        // Set before launch, so the badge must already be visible when the activity first appears.
        AppConfig.hasNewMessage = true; // 启动前收到过推送（PushReceiver 设置）
        FrameMainActivity main = launch(FrameMainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_badge).getVisibility());
        // The three arrays are parallel: index i gives a tab's view id, its fragment tag and its
        // selected icon, with recommend last at index 4.
        int[] tabs = {R.id.game_linear, R.id.find_linear, R.id.message_linear, R.id.personal_linear, R.id.recommend_linear};
        String[] tags = {"game", "application", "message", "personal", "recommend"};
        int[] icons = {R.drawable.ic_vg_tab_project_selected, R.drawable.ic_vg_tab_find_selected,
                R.drawable.ic_vg_tab_message_selected, R.drawable.ic_vg_tab_person_selected, R.drawable.ic_vg_tab_home_selected};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // Each tab view wraps one group whose child 0 is the icon and child 1 the label.
            TextView label = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(tabs[i])).getChildAt(0)).getChildAt(1);
            assertEquals(main.getResources().getColor(R.color.pop_article), label.getCurrentTextColor());
            ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) main.findViewById(tabs[i])).getChildAt(0)).getChildAt(0);
            // The tag is the failure message, so a mismatch names the tab.
            assertEquals(tags[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(label.getText(), ((TextView) main.findViewById(R.id.top_bar_title)).getText());
            assertTrue(tags[i], main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
            // The good-article button shows only on the recommend tab, at index 4.
            assertEquals(i == 4, main.findViewById(R.id.rlVgGoodArticle).getVisibility() == View.VISIBLE);
            if (i == 0) {
                WebView game = (WebView) main.findViewById(R.id.wv_view);
                // The session part is empty because no user is logged in here.
                assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Game&a=index&sessionid=", shadowOf(game).getLastLoadedUrl());
            }
        }
        // The loop visited the message tab, which clears the badge set before launch.
        assertEquals(View.GONE, main.findViewById(R.id.message_badge).getVisibility());
        // 返回键把应用退到后台，回来时仍只显示打开的标签
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // recommend was clicked last, so after the back key it is still shown and personal stays
        // hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("recommend").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("personal").isVisible());
    }

    @Test
    public void configIsKeptAndTopButtonsOpenTheirScreens() {
        FrameMainActivity main = launch(FrameMainActivity.class);
        SharedPreferences share = main.getSharedPreferences("share_info", 0);
        // The configuration arrives asynchronously; once shareUrl is stored, the test expects the
        // other values to be present too.
        waitUntil(() -> share.contains("shareUrl"));
        assertEquals("微聚美", share.getString("title", ""));
        // musicUrl is stored relative, while AppConfig.animationUrl holds the absolute form with
        // baseUrl prefixed.
        assertEquals("/index.php?g=App&m=Musiccard&a=index", main.getSharedPreferences("default_app_info", 0).getString("musicUrl", ""));
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Animationcard&a=index", AppConfig.animationUrl);
        click(main, R.id.main_top_right);
        assertEquals(ArticleActionActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.rlVgGoodArticle);
        assertEquals(ArticleFavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
