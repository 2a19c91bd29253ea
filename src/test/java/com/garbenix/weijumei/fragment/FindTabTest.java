/*
 * Drives the application tab of the main screen, with backend state set up through api calls. The
 * first test checks that followed apps and the rest are split between two lists, that tapping each
 * list opens a different screen with its extras, and that pull-to-refresh picks up a follow made
 * outside the tab. The second test taps join on two apps before the first reply is handled and
 * checks that both end up followed.
 */
package com.garbenix.weijumei.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.CardListActivity;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.RecommendsDetailActivity;
import com.garbenix.weijumei.model.AppEntry;

import org.junit.Test;

public class FindTabTest extends FeedTestBase {

    @Test
    public void findTabListsFollowedAndOtherAppsOpensAndRefreshesThem() throws Exception {
        loggedInUser("关注者");
        api("Apps", "apply", "sessionid", LoadApp.getSessionId(), "type", "1", "applyid", "1"); // 关注“拍照说”
        FrameMainActivity main = launch(FrameMainActivity.class);
        tab(main, R.id.find_linear, "application");
        ListView followed = (ListView) main.findViewById(R.id.app_list_view), others = (ListView) main.findViewById(R.id.app_apply_list_view);
        // The other list's count marks the end of loading. A fresh user sees 7 apps there (second
        // test), so after one follow 6 are expected.
        waitUntil(() -> others.getAdapter().getCount() == 6);
        assertTrue(shown(followed).contains("拍照说"));
        assertFalse(shown(others).contains("拍照说"));
        followed.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        assertEquals(CardListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("appClass", 0));
        others.performItemClick(null, 1, 0);
        Intent detail = nextStarted();
        assertEquals(RecommendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        // 在别处关注了“记事本”后下拉刷新
        api("Apps", "apply", "sessionid", LoadApp.getSessionId(), "type", "1", "applyid", "2");
        drag(main.findViewById(R.id.scroll_refresh), 400);
        // The refresh must do both things: add the newly followed app to the followed list and
        // drop it from the others, taking the count from 6 to 5.
        waitUntil(() -> shown(followed).contains("记事本") && others.getAdapter().getCount() == 5);
    }

    @Test
    public void twoAppsJoinedBeforeTheFirstReplyBothMoveToTheFollowedList() throws Exception {
        loggedInUser("连点者");
        FrameMainActivity main = launch(FrameMainActivity.class);
        tab(main, R.id.find_linear, "application");
        ListView followed = (ListView) main.findViewById(R.id.app_list_view), others = (ListView) main.findViewById(R.id.app_apply_list_view);
        waitUntil(() -> others.getAdapter().getCount() == 7);
        // Both names are captured before any tap, because rows shift in this list once an app
        // leaves it.
        String first = ((AppEntry) others.getAdapter().getItem(0)).getName(), second = ((AppEntry) others.getAdapter().getItem(1)).getName();
        others.getAdapter().getView(0, null, others).findViewById(R.id.app_game_do_join).performClick();
        Thread.sleep(1000); // 第一个回答已到，还没处理
        others.getAdapter().getView(1, null, others).findViewById(R.id.app_game_do_join).performClick();
        // The count falling from 7 to 5, rather than 6, shows that both joins were applied and not
        // only the first.
        waitUntil(() -> others.getAdapter().getCount() == 5);
        assertTrue(shown(followed).contains(first) && shown(followed).contains(second));
    }
}
