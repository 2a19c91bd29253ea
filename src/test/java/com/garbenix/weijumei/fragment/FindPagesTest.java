/*
 * Adds a FindFragment to the main screen by hand and checks both of its pages. The app list must
 * reach ten entries, naming both server and built-in apps, and open AppDetailActivity with the
 * tapped position. The website page must load the navigation URL and open WebsiteActivity for a
 * link its page script passes to the bridge.
 */
package com.garbenix.weijumei.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.AppDetailActivity;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.WebsiteActivity;
import com.garbenix.weijumei.util.ApiUrls;

import org.junit.Test;

/** FindFragment（全部应用 / 网站两页）没有被任何界面加入：测试把它放进主界面的 fragment_layout，用主界面的左右按钮切换 */
public class FindPagesTest extends FeedTestBase {

    private static FrameMainActivity mainWithFindPages() {
        FrameMainActivity main = launch(FrameMainActivity.class);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, new FindFragment(), "find").commit();
        click(main, R.id.left_tab_button);
        return main;
    }

    @Test
    public void allAppsPageListsServerAndBuiltInAppsAndOpensDetail() {
        FrameMainActivity main = mainWithFindPages();
        ListView list = (ListView) main.findViewById(R.id.tab_list);
        waitUntil(() -> AppFragment.apps.size() == 10);
        String rows = shown(list);
        assertTrue(rows, rows.contains("拍照说") && rows.contains("2048") && rows.contains("音乐贺卡") && rows.contains("动画卡片"));
        // The item is clicked with a null view at position 2, and the detail Intent must carry
        // that same position.
        list.performItemClick(null, 2, 0);
        Intent detail = nextStarted();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("position", -1));
    }

    @Test
    public void websitePageLoadsNavigationAndOpensTheLinkThePageCalls() {
        FrameMainActivity main = mainWithFindPages();
        click(main, R.id.right_tab_button);
        assertEquals(1, FindFragment.viewPager.getCurrentItem());
        // WebSiteFragment.webView is a container whose first child is the platform WebView, the
        // same layout RowsTestBase.web() assumes.
        android.webkit.WebView page = (android.webkit.WebView) WebSiteFragment.webView.getChildAt(0);
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=navigation", shadowOf(page).getLastLoadedUrl());
        ((WebSiteJsBridge) shadowOf(page).getJavascriptInterface("click")).topage("http://m.example.com/news");
        Intent site = nextStarted();
        assertEquals(WebsiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://m.example.com/news", site.getStringExtra("url"));
    }
}
