/*
 * Opens works from the main recommend feed or from the favorites list and drives their "more"
 * popup menus. Collecting and uncollecting are checked against the server's myCollects list, and
 * sharing is checked for QQ, WeChat moments and Weibo. menu() clicks a button and returns the
 * ListView inside the latest popup window. pick() asserts the label at a position before clicking
 * it, so a reordered menu fails instead of running another action. Shared links carry "&share=1"
 * after the work's shareurl.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.RecommendFragment;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.model.MenuItem2;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ViewerMenuTest extends AppTest {

    /** 推荐列表里第一个该类型的作品 */
    private static JSONObject recommended(String type) throws Exception {
        JSONArray l = api("Works", "recommend", "type", "0").getJSONArray("data");
        // The loop has no bound: if no work of that type is on the first recommend page,
        // getJSONObject runs past the end and throws JSONException.
        for (int i = 0; ; i++) if (l.getJSONObject(i).getString("workstype").equals(type)) return l.getJSONObject(i);
    }

    /** 主界面推荐列表里点开这个作品，返回它打开的 Intent */
    private static Intent fromFeed(JSONObject work) throws Exception {
        FrameMainActivity main = launch(FrameMainActivity.class);
        // Waits for RecommendFragment's static articleList to load before searching it.
        waitUntil(() -> RecommendFragment.articleList.size() > 0);
        for (int i = 0; ; i++) {
            // Matches each feed item's works id against the work's "id" field, clicks that row,
            // and returns the intent it started for the caller to launch.
            if (((FeedItem) RecommendFragment.articleList.get(i)).getWorksId() == work.getInt("id")) {
                ((ListView) main.findViewById(R.id.list_articles)).performItemClick(null, i, 0);
                return nextStarted();
            }
        }
    }

    /** 点“更多”，返回弹出的菜单 */
    private static ListView menu(Activity a, int button) {
        // Fails if the menu button is hidden, before trying to click it.
        assertEquals(View.VISIBLE, a.findViewById(button).getVisibility());
        click(a, button);
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
    }

    private static void pick(ListView menu, String label, int pos) {
        assertEquals(label, ((MenuItem2) menu.getAdapter().getItem(pos)).getTitle());
        menu.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int firstCollect() throws Exception {
        // Returns -1 when the response has no data array; otherwise it returns the works id of the
        // first collect.
        JSONArray l = api("Works", "myCollects", "sessionid", LoadApp.getSessionId()).optJSONArray("data");
        return l == null ? -1 : l.getJSONObject(0).getInt("worksid");
    }

    @Test
    public void recommendedWorkMenuCollectsTheWorkAndSharesItToQq() throws Exception {
        loggedInUser("收藏者");
        JSONObject work = recommended("app_musiccard");
        RecommendScanActivity scan = launch(RecommendScanActivity.class, fromFeed(work));
        // The menu field is filled after the page loads, so the test waits before opening it.
        waitUntil(() -> scan.sharePopMenu != null);
        pick(menu(scan, R.id.btn_menu), "收藏", 0);
        waitUntil(() -> "收藏成功".equals(toastText()));
        assertEquals(work.getInt("id"), firstCollect());
        pick(menu(scan, R.id.btn_menu), "QQ好友", 3);
        assertEquals(work.getString("shareurl") + "&share=1", Tencent.lastShare().getString("targetUrl"));
        installWeChat();
        pick(menu(scan, R.id.btn_menu), "微信朋友圈", 1);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void articleMenuCollectsAndUncollectsTheArticleAndSharesItToWeibo() throws Exception {
        loggedInUser("读者");
        JSONObject work = recommended("app_article");
        ArticleCreateScanActivity scan = launch(ArticleCreateScanActivity.class, fromFeed(work));
        waitUntil(() -> scan.popupMenu != null);
        pick(menu(scan, R.id.btn_menu_icon), "收藏", 0);
        // workType follows the collected state here: 1 after collecting, 0 after uncollecting.
        waitUntil(() -> scan.workType == 1);
        assertEquals(work.getInt("id"), firstCollect());
        pick(menu(scan, R.id.btn_menu_icon), "取消收藏", 0);
        waitUntil(() -> scan.workType == 0);
        assertEquals(-1, firstCollect());
        pick(menu(scan, R.id.btn_menu_icon), "新浪微博", 4);
        SendMultiMessageToWeiboRequest wb = (SendMultiMessageToWeiboRequest) IWeiboShareAPI.lastRequest();
        // The Weibo text is desc, then shareurl, then "&share=1", joined with no separators.
        assertEquals(work.getString("desc") + work.getString("shareurl") + "&share=1", wb.multiMessage.textObject.text);
    }

    @Test
    public void collectedArticleMenuUncollectsAndCollectsItAndCommentsLoadPageByPageWhenScrolledToTheEnd() throws Exception {
        loggedInUser("作者");
        String author = LoadApp.getSessionId();
        // The author collects an article by URL, which yields a works id, and then adds 12
        // comments. Twelve comments need two pages: 10 first, then 2 more on scroll.
        int id = api("Article", "collect", "sessionid", author, "url", "http://example.com/a", "title", "好文章").getInt("worksid");
        for (int i = 0; i < 12; i++) api("Comment", "add", "sessionid", author, "worksid", "" + id, "content", "评论" + i);
        loggedInUser("读者");
        // A second user collects that work so it shows in their favorites.
        api("Works", "collect", "sessionid", LoadApp.getSessionId(), "workid", "" + id);
        FavoriteActivity favorites = FavoriteTest.openFromPersonalTab(R.id.layout_collection);
        waitUntil(() -> favorites.items.size() == 1);
        FavoriteTest.tapFirstRow(favorites);
        ArticleFavoriteScanActivity scan = launch(ArticleFavoriteScanActivity.class, nextStarted());
        // The first comment page holds 10 items, and the work opens as collected (workType 1).
        waitUntil(() -> scan.popMenu != null && scan.comments.size() == 10 && scan.workType == 1);
        pick(menu(scan, R.id.work_detail_layout), "取消收藏", 0);
        waitUntil(() -> scan.workType == 0);
        assertEquals(-1, firstCollect());
        ListView menu = menu(scan, R.id.work_detail_layout);
        // After uncollecting, the menu has five entries, with 收藏文章 first.
        assertEquals(5, menu.getAdapter().getCount());
        pick(menu, "收藏文章", 0);
        waitUntil(() -> scan.workType == 1);
        assertEquals(id, firstCollect());
        // 打开评论，滚到底部
        click(scan, R.id.comment_detail_layout);
        scrollToEnd(scan, scan.commentList);
        // Lets the scroll's delayed load run before polling for all 12 comments.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitUntil(() -> scan.comments.size() == 12);
    }
}
