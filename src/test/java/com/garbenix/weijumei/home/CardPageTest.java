/*
 * Robolectric tests of the card screens: the card list reached from the Find tab, the web-based
 * card page and the animation card page, covering card creation, an expired session, QQ sharing,
 * outside links, back navigation and page-driven login. Each test builds state with HomeAcBase
 * helpers, launches an activity and waits for asynchronous loads with waitUntil. It then drives
 * the X5 web view directly, calling its client's shouldOverrideUrlLoading as a link tap and
 * calling the JavaScript bridge object as the page would. LoadApp's session id is static state, so
 * tests that need a user log one in first.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.util.ApiUrls;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CardPageTest extends HomeAcBase {

    /**
     * The X5 WebView holds a platform WebView as its first child, and the Robolectric shadow is
     * reachable only on that inner view.
     */
    private static android.webkit.WebView page(View x5) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getChildAt(0);
    }

    private static void follow(View x5, String url) {
        // Calls the registered client as the engine would on a link tap and ignores its return
        // value; the tests then check whatever load or Intent the client triggered.
        org.robolectric.Shadows.shadowOf(page(x5)).getWebViewClient().shouldOverrideUrlLoading(page(x5), url);
    }

    /** 在“发现”里关注第 id 个应用后点它：返回它打开的界面的 Intent */
    private static Intent fromFindTab(int id, String name) {
        // The server call comes before the Find tab opens, so the list the tab loads already
        // reflects the followed app.
        api("Apps", "apply", "sessionid", LoadApp.getSessionId(), "applyid", String.valueOf(id), "type", "1");
        findTab();
        return tapApp(ApplicationFragment.appListView, ApplicationFragment.apps, name);
    }

    @Test
    public void myCardsCreatesAMusicCardOpensItAndListsItOnReturn() throws Exception {
        loggedInUser("贺卡");
        ActivityController<CardListActivity> c = Robolectric.buildActivity(CardListActivity.class, fromFindTab(5, "音乐贺卡")).setup();
        CardListActivity list = c.get();
        waitUntil(() -> list.headerLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, list.items.size());
        click(list, R.id.menu_create);
        // A one-element array lets the waitUntil lambda store the started Intent, since a lambda
        // cannot assign a local variable.
        Intent[] card = {null};
        waitUntil(() -> (card[0] = nextStarted()) != null);
        assertEquals(CardActivity.class.getName(), card[0].getComponent().getClassName());
        assertTrue(card[0].getStringExtra("url").startsWith(ApiUrls.baseUrl + "/index.php?g=App&m=Works&a=show&id="));
        // Cycling the list through stop and restart acts as a return from the card screen, after
        // which the list must reload and hold the new card.
        c.pause().stop().restart().resume();
        waitUntil(() -> list.items.size() == 1);
        assertEquals(View.VISIBLE, list.listView.getVisibility());
    }

    @Test
    public void goneSessionLogsOutAndShowsTheLoginHint() throws Exception {
        // Starts with a session id the server does not know; the waits below expect the list to
        // clear it, toast the expiry text and hide the create button.
        LoadApp.setSessionId("expired");
        CardListActivity list = launch(CardListActivity.class, new Intent().putExtra("type", 1).putExtra("name", "微图秀"));
        waitUntil(() -> LoadApp.getSessionId().isEmpty());
        assertEquals("登录信息已失效，请重新登录", toastText());
        assertEquals(View.VISIBLE, list.headerLayout.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.menu_create).getVisibility());
    }

    @Test
    public void cardPageTakesShareDataFromThePageAndSharesItToQq() throws Exception {
        loggedInUser("分享者");
        // The page is given the full URL with the session appended, and loaded(web) must match it
        // exactly.
        String url = ApiUrls.baseUrl + "/index.php?g=App&m=Works&a=show&id=2&sessionid=" + LoadApp.getSessionId();
        CardActivity card = launch(CardActivity.class, new Intent().putExtra("url", url).putExtra("name", "生日快乐"));
        View web = card.findViewById(R.id.personal_webview);
        assertEquals(url, loaded(web));
        assertEquals("生日快乐", text(card, R.id.titlebar_color));
        ((CardJsBridge) bridge(web)).generalCard("新年快乐", "祝你新年快乐", ApiUrls.baseUrl + "/public/images/cover.png", url);
        // The bridge is called directly from the test, so idle flushes any UI work it posted
        // before the title is read.
        idle();
        assertEquals("新年快乐", text(card, R.id.titlebar_color));
        click(card, R.id.titlebar_right);
        // Menu entry 3 is the QQ share, as the share_to assertion below confirms.
        pickMenu(3);
        assertEquals("新年快乐", Tencent.lastShare().getString("title"));
        assertEquals("qq", Tencent.lastShare().getString("share_to"));
        // A payLogin link inside the page is intercepted and opens the login screen instead.
        follow(web, ApiUrls.baseUrl + "/home/order:payLogin");
        opened(LoginActivity.class);
    }

    @Test
    public void outsideLinkOpensInTheBrowserAndBackReturnsToTheRelativeStartPage() {
        // A relative start URL; the page loads it with ApiUrls.baseUrl prefixed, as the next
        // assertion shows.
        String start = "/index.php?g=App&m=Musiccard&a=index&sessionid=";
        CardActivity card = launch(CardActivity.class, new Intent().putExtra("url", start).putExtra("name", "音乐贺卡"));
        View web = card.findViewById(R.id.personal_webview);
        assertEquals(ApiUrls.baseUrl + start, loaded(web));
        follow(web, "https://example.com/page");
        // The outside link becomes an ACTION_VIEW Intent and leaves the web view on its current
        // page.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals(ApiUrls.baseUrl + start, loaded(web));
        String inner = ApiUrls.baseUrl + "/index.php?g=App&m=Musiccard&a=edit&title=1";
        follow(web, inner);
        // After an inner link is followed, the first back press still leaves the inner page loaded
        // and the second returns to the start URL.
        click(card, R.id.titlebar_left);
        assertEquals(inner, loaded(web));
        click(card, R.id.titlebar_left);
        assertEquals(ApiUrls.baseUrl + start, loaded(web));
    }

    @Test
    public void animationPageWalksInnerPagesBackAndPageLoginLogsOut() throws Exception {
        loggedInUser("动画");
        String url = ApiUrls.baseUrl + "/index.php?g=App&m=Animationcard&a=index&sessionid=" + LoadApp.getSessionId();
        // App 7 from the Find tab opens the animation page, whose URL carries the logged-in
        // session.
        CardAnimationActivity anim = launch(CardAnimationActivity.class, fromFindTab(7, "动画秀"));
        View web = anim.findViewById(R.id.personal_webview);
        assertEquals(url, loaded(web));
        follow(web, "https://example.com/page");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals(url, loaded(web));
        String inner = ApiUrls.baseUrl + "/index.php?g=App&m=Animationcard&a=edit";
        follow(web, inner);
        // Inner pages hide the right title button.
        assertEquals(View.GONE, anim.findViewById(R.id.titlebar_right).getVisibility());
        ((CardAnimationJsBridge) bridge(web)).changetitle("我的动画秀", "看看");
        idle();
        assertEquals("我的动画秀", text(anim, R.id.titlebar_color));
        click(anim, R.id.titlebar_left);
        assertEquals(url, loaded(web));
        // Going back restores the app name passed from the Find tab as the title.
        assertEquals("动画秀", text(anim, R.id.titlebar_color));
        ((CardAnimationJsBridge) bridge(web)).clickToLogin();
        opened(LoginActivity.class);
        assertEquals("", LoadApp.getSessionId());
        assertTrue(anim.isFinishing());
    }
}
