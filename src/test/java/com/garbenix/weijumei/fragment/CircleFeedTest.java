/*
 * Opens the app-circle page and checks that the first category lists a post published through the
 * API. It then switches tabs away and back and publishes a second post. After a pull to refresh it
 * expects a one-item notice and the new post above the old one, with the notice gone a second
 * later.
 */
package com.garbenix.weijumei.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.AppsCircleActivity;

import org.junit.Test;

public class CircleFeedTest extends FeedTestBase {

    /**
     * Returns content unchanged, so the caller can search the list for the exact text it posted.
     */
    private static String publish(String content) {
        api("Circle", "publish", "sessionid", LoadApp.getSessionId(), "appclass", "app_musiccard", "content", content);
        return content;
    }

    @Test
    public void categoryPageShowsItsPostsAndRefreshBringsNewOnesIntoIt() throws Exception {
        loggedInUser("圈友");
        String first = publish("第一条" + newPhone());
        // 推荐详情页的“应用圈”按钮这样打开它
        AppsCircleActivity circle = launch(AppsCircleActivity.class, new Intent());
        ViewPager pager = (ViewPager) circle.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        CommonFragment music = (CommonFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitUntil(() -> music.loaded);
        assertTrue(shown(music.listView).contains(first));
        // 看一眼“微图秀”再回到“音乐贺卡”，在别处又发了一条后下拉
        pager.setCurrentItem(1, false);
        CommonFragment micro = (CommonFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitUntil(() -> micro.loaded);
        pager.setCurrentItem(0, false);
        String second = publish("第二条" + newPhone());
        idleFor(1000);
        // A 400 px downward drag on the refresh layout is the pull-to-refresh gesture.
        drag(music.refreshLayout, 400);
        waitUntil(() -> music.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("趣用为您推荐了1条新内容", music.emptyView.getText().toString());
        String rows = shown(music.listView);
        // Comparing indexes in the joined row text proves the new post is listed above the first
        // one; rows is the failure message.
        assertTrue(rows, rows.indexOf(second) >= 0 && rows.indexOf(second) < rows.indexOf(first));
        idleFor(1000);
        assertEquals(View.GONE, music.emptyView.getVisibility());
    }
}
