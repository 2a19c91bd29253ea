/*
 * Checks pages built on web views: the URL each one loads, how JavaScript bridge calls move
 * between pages, and how back walks the web history before closing. web() takes the container at
 * an id and returns the Robolectric shadow of its first child WebView. The tests read that
 * shadow's last loaded URL and call its registered bridge objects and clients.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebPagesTest extends AppTest {

    /** X5 WebView 替身里真正的 WebView */
    private static ShadowWebView web(Activity a, int id) {
        // Expects the WebView to be child 0 of the container.
        return shadowOf((WebView) ((ViewGroup) a.findViewById(id)).getChildAt(0));
    }

    @Test
    public void releasePageOfACollectedArticleOpensWithoutTheShareBar() throws Exception {
        loggedInUser("收藏文章");
        JSONObject r = api("Article", "collect", "sessionid", LoadApp.getSessionId(), "url", "http://example.com/b", "title", "一篇文章");
        SubmissionActivity page = launch(SubmissionActivity.class, new Intent().putExtra("type", 1).putExtra("loadUrl", r.getString("release")));
        // The server returns a relative release path, so the loaded URL is baseUrl followed by it.
        assertEquals(ApiUrls.baseUrl + r.getString("release"), shadowOf((WebView) page.findViewById(R.id.wv_submission)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.share_layout).getVisibility());
        click(page, R.id.back_layout);
        assertTrue(page.isFinishing());
    }

    @Test
    public void chosenTemplateIsLoadedIntoTheArticleEditor() throws Exception {
        loggedInUser("写手");
        // Kept as a controller so the editor can be paused while the template picker is in front
        // and resumed afterwards.
        ActivityController<ArticleCreateActivity> editor = Robolectric.buildActivity(ArticleCreateActivity.class,
                new Intent().putExtra("loadUrl", ApiUrls.articleCreateUrl)).setup();
        ((PageJsBridge) web(editor.get(), R.id.common_webview).getJavascriptInterface("click")).changeTemplate("/index.php?g=App&m=Article&a=template");
        // The editor's "click" bridge call changeTemplate started the picker; its intent is
        // launched here.
        ArticleCreateTemplateActivity picker = launch(ArticleCreateTemplateActivity.class, nextStarted());
        // Relative paths get the session appended, e.g. path + "&sessionid=abc".
        String session = "&sessionid=" + LoadApp.getSessionId();
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Article&a=template" + session, web(picker, R.id.common_webview).getLastLoadedUrl());
        editor.pause();
        ((TemplateJsBridge) web(picker, R.id.common_webview).getJavascriptInterface("click")).updateTemplate("/index.php?g=App&m=Article&a=create&tpl=3");
        // updateTemplate on the picker's bridge must close the picker; on resume the editor loads
        // the chosen create URL with the session.
        assertTrue(picker.isFinishing());
        editor.resume();
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Article&a=create&tpl=3" + session, web(editor.get(), R.id.common_webview).getLastLoadedUrl());
    }

    @Test
    public void navigationPageOpensTheSiteTheUserTapsAndBackWalksItsPages() {
        WebsiteMainActivity nav = launch(WebsiteMainActivity.class);
        // No login is needed; the navigation page loads from a fixed path under baseUrl.
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=navigation", web(nav, R.id.website_main_webview).getLastLoadedUrl());
        ((JsClickInterface) web(nav, R.id.website_main_webview).getJavascriptInterface("click")).topage(ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=help");
        // topage on the navigation page's bridge started WebsiteActivity for the tapped URL.
        WebsiteActivity site = launch(WebsiteActivity.class, nextStarted());
        ShadowWebView page = web(site, R.id.website_webview);
        WebView view = (WebView) ((ViewGroup) site.findViewById(R.id.website_webview)).getChildAt(0);
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=help", page.getLastLoadedUrl());
        // Titles are fed through the chrome client as the page would report them, and the title
        // bar follows the current page.
        page.getWebChromeClient().onReceivedTitle(view, "帮助中心");
        // 点页面里的链接：在本页打开
        page.getWebViewClient().shouldOverrideUrlLoading(view, ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=privacy");
        page.getWebChromeClient().onReceivedTitle(view, "隐私政策");
        // While the web view can go back, back returns to the previous page and title and keeps
        // the activity open; once it cannot, back finishes the activity.
        page.setCanGoBack(true);
        site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("帮助中心", ((TextView) site.findViewById(R.id.title_name)).getText().toString());
        assertFalse(site.isFinishing());
        page.setCanGoBack(false);
        site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(site.isFinishing());
    }
}
