/*
 * Tests the app detail and app list screens. With a built-in card app placed in AppFragment's
 * static list, the action button opens the card list, passing the app URL with the session
 * appended, or opens the card screen when logged out. The app list loads the service's apps and
 * opens the detail of a tapped row by its position.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.AppFragment;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.ApiUrls;

import org.junit.Test;

import java.util.ArrayList;

public class AppDetailTest extends HomeAcBase {

    /** 应用列表里的内置“音乐贺卡”（AppFragment.addDefaultItems 那样）*/
    private static void appsTab() {
        // The detail screen is opened with position 0, and the texts asserted for it come from
        // this entry, so replacing the static list decides what it shows.
        AppEntry music = new AppEntry();
        music.setName("音乐贺卡");
        music.setDescription("送一张会唱歌的贺卡");
        music.setBuiltIn(true);
        music.setIconRes(R.drawable.graph_music_icon);
        music.setType(0);
        music.setUrl(ApiUrls.baseUrl + "/index.php?g=App&m=Musiccard&a=index");
        // Replaces any apps left in the static list by earlier tests.
        AppFragment.apps = new ArrayList();
        AppFragment.apps.add(music);
    }

    @Test
    public void builtInCardAppOpensMyCardsOrTheCardPageWithoutSession() throws Exception {
        appsTab();
        loggedInUser("应用用户");
        AppDetailActivity detail = launch(AppDetailActivity.class, new Intent().putExtra("position", 0));
        assertEquals("音乐贺卡", text(detail, R.id.about_name));
        assertEquals("送一张会唱歌的贺卡", text(detail, R.id.about_des));
        click(detail, R.id.share_action);
        Intent cards = opened(CardListActivity.class);
        assertEquals(0, cards.getIntExtra("type", -1));
        // The app's URL is passed on with &sessionid= and the current session appended.
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Musiccard&a=index&sessionid=" + LoadApp.getSessionId(), cards.getStringExtra("url"));
        // With the session cleared, the same button opens the card screen instead, named after the
        // app.
        LoadApp.setSessionId("");
        click(detail, R.id.share_action);
        assertEquals("音乐贺卡", opened(CardActivity.class).getStringExtra("name"));
    }

    @Test
    public void appListShowsTheServiceAppsAndOpensTheDetailOfOne() {
        // 没有界面打开它，这里以它自己的 Intent 启动
        AppListActivity list = launch(AppListActivity.class);
        // The check waits until the list's adapter has been set.
        waitUntil(() -> list.listView.getAdapter() != null);
        assertEquals(7, AppListActivity.apps.size());
        assertEquals("微相册", ((AppEntry) AppListActivity.apps.get(2)).getName());
        ListView view = list.findViewById(R.id.largeListView);
        view.performItemClick(null, 2, 2);
        // Row 2, the entry checked above, must pass 2 as the position extra.
        assertEquals(2, opened(AppDetailActivity.class).getIntExtra("position", -1));
        click(list, R.id.back);
        assertTrue(list.isFinishing());
    }
}
