/*
 * Drives the mini-game page under Robolectric. The first test launches GameActivity with an intent
 * built from the server's Works/info record, calls the page's "click" JavaScript interface as the
 * web page would, and picks QQ in the popup menu. The second test reaches the same page from the
 * liked-works list and submits the work for recommending twice. Both helpers depend on the main
 * looper: menu() drains it before fetching the latest popup, and pick() drains it after the click
 * so the menu's handlers have run before any assertion.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameTest extends AppTest {

    /**
     * Idles the main looper first, so a popup queued by the previous step is showing before
     * getLatestPopupWindow reads it.
     */
    private static PopupWindow menu() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(PopupWindow menu, int position) {
        ((ListView) menu.getContentView().findViewById(R.id.listView)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 推荐列表里的小游戏：页面通过 click.gameShare 交来分享内容，弹出菜单，分享到 QQ */
    @Test
    public void gamePageSharesWhatThePageHandsOver() throws Exception {
        loggedInUser("郑十");
        JSONObject game = api("Works", "info", "worksid", "" + FavoriteTest.workId("2048"));
        Intent intent = new Intent().putExtra("type", 1).putExtra("worksId", game.getInt("worksid")).putExtra("uid", game.getInt("uid"))
                .putExtra("url", game.getString("worksurl") + "&sessionid=" + LoadApp.getSessionId()).putExtra("name", game.getString("title"));
        GameActivity page = launch(GameActivity.class, intent);
        assertEquals("2048", ((TextView) page.findViewById(R.id.titlebar_color)).getText().toString());
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.game_webview)).getChildAt(0);
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // The page fills shareUrl after the intent is handled, so the test waits for it. The
        // fields asserted below come from the gameShare arguments, not from this record, which is
        // why targetUrl carries the extra &score=4096.
        waitUntil(() -> game.getString("shareurl").equals(page.shareUrl));

        ((GameShareBridge) shadowOf(web).getJavascriptInterface("click"))
                .gameShare("我在 2048 拿了 4096 分", "来挑战我", game.getString("cover"), game.getString("shareurl") + "&score=4096", "", "");
        PopupWindow menu = menu();
        assertTrue(menu.isShowing());
        pick(menu, 2);
        Bundle share = Tencent.lastShare();
        assertEquals("qq", share.getString("share_to"));
        assertEquals("我在 2048 拿了 4096 分", share.getString("title"));
        assertEquals(game.getString("shareurl") + "&score=4096", share.getString("targetUrl"));
        // Picking a share target must also dismiss the menu.
        assertFalse(menu.isShowing());
    }

    /** 从“我的喜欢”打开的小游戏：菜单第一项“推荐作品”交给服务器，重复推荐时说明原因 */
    @Test
    public void likedGameIsSubmittedForRecommendingOnce() throws Exception {
        loggedInUser("冯十一");
        // With this like made beforehand, the liked list is expected to hold exactly one row,
        // which the FavoriteTest helpers then open.
        api("Works", "like", "sessionid", LoadApp.getSessionId(), "workid", "" + FavoriteTest.workId("2048"), "likestate", "0");
        FavoriteActivity likes = FavoriteTest.openFromPersonalTab(R.id.layout_favorite);
        waitUntil(() -> likes.items.size() == 1);
        FavoriteTest.tapFirstRow(likes);
        GameActivity page = launch(GameActivity.class, nextStarted());
        // The titlebar menu is opened only after the page has its share data.
        waitUntil(() -> page.shareUrl != null);
        click(page, R.id.titlebar_right);
        pick(menu(), 0);
        waitUntil(() -> page.res.getString(R.string.recommend_success).equals(toastText()));
        click(page, R.id.titlebar_right);
        // A second submit of the same work must show the server's already-recommended message as a
        // toast.
        pick(menu(), 0);
        waitUntil(() -> "已经推荐过了".equals(toastText()));
    }
}
