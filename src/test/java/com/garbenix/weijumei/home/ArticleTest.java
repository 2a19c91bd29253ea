/*
 * Exercises the article flow end to end: the action sheet routes to collecting or to writing
 * depending on whether a session id is set, the editor and template picker hand URLs to each other
 * through their page bridges, and the collect screen takes a link from the clipboard and saves it.
 * Each test drives real activities and then checks the server through api calls, so later
 * assertions rely on earlier clicks having finished. Editor and template URLs are compared with
 * the session id appended as a sessionid query parameter.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ArticleTest extends HomeAcBase {

    @Test
    public void actionSheetOpensCollectAndAsksToLogInBeforeWriting() {
        // An empty session id counts as logged out, so the second menu item must lead to login
        // instead of the editor.
        LoadApp.setSessionId("");
        ArticleActionActivity sheet = launch(ArticleActionActivity.class);
        // Collecting needs no login here: the collect screen opens even with the empty session.
        click(sheet, R.id.menuItem1);
        opened(ArticleFavoriteActivity.class);
        click(sheet, R.id.menuItem2);
        opened(LoginActivity.class);
    }

    @Test
    public void writerLoadsTheEditorAndAChosenTemplateReplacesIt() throws Exception {
        loggedInUser("作者");
        click(launch(ArticleActionActivity.class), R.id.menuItem2);
        Intent write = opened(ArticleCreateActivity.class);
        // Editor pages are expected to end with the session id, e.g. ApiUrls.articleCreateUrl
        // followed by &sessionid= and the current id.
        String sid = "&sessionid=" + LoadApp.getSessionId();
        // The editor is built through a controller rather than launched so it can later be paused,
        // stopped, restarted and resumed around the template picker.
        ActivityController<ArticleCreateActivity> c = Robolectric.buildActivity(ArticleCreateActivity.class,
                write.setClass(RuntimeEnvironment.getApplication(), ArticleCreateActivity.class)).setup();
        View editor = c.get().findViewById(R.id.common_webview);
        assertEquals(ApiUrls.articleCreateUrl + sid, loaded(editor));
        // 编辑器页面点“换模板”
        ((PageJsBridge) bridge(editor)).changeTemplate("/index.php?g=App&m=Article&a=template");
        // The bridge call with a relative path must start the template picker, which loads that
        // path prefixed with ApiUrls.baseUrl.
        Intent pick = opened(ArticleCreateTemplateActivity.class);
        // Stopping the editor puts it in the background while the picker is in front.
        c.pause().stop();
        ArticleCreateTemplateActivity templates = launch(ArticleCreateTemplateActivity.class, pick);
        View page = templates.findViewById(R.id.common_webview);
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Article&a=template" + sid, loaded(page));
        ((TemplateJsBridge) bridge(page)).updateTemplate("/index.php?g=App&m=Article&a=create&tpl=3");
        // Choosing a template must close the picker at once.
        assertTrue(templates.isFinishing());
        // Only after restart and resume does the editor show the chosen template's path, so the
        // URL is read afterwards.
        c.restart().resume();
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Article&a=create&tpl=3" + sid, loaded(editor));
    }

    @Test
    public void copiedLinkIsRecognisedAndCollectedAsMyArticle() throws Exception {
        loggedInUser("收藏家");
        String link = ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=help";
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "看看这篇 " + link));
        // The clip holds words around the link; the collect screen must pull out just the URL, so
        // saveurl equals link without the leading text.
        ArticleFavoriteActivity save = launch(ArticleFavoriteActivity.class);
        assertEquals(link, text(save, R.id.saveurl));
        // The action button stays disabled until the page title has been fetched, so waiting on it
        // orders the title check after the fetch.
        waitUntil(() -> save.actionButton.isEnabled());
        assertEquals("帮助中心", text(save, R.id.savetitle));
        click(save, R.id.saveimage);
        // Waiting for the button again lets the save request finish before the submission screen
        // is checked.
        waitUntil(() -> save.actionButton.isEnabled());
        assertTrue(opened(SubmissionActivity.class).getStringExtra("loadUrl").contains("m=Article&a=release"));
        // The collect list can lag the save, so the count is polled until exactly one entry exists
        // before that entry is read.
        waitUntil(() -> api("Works", "myCollects", "sessionid", LoadApp.getSessionId()).optInt("count") == 1);
        JSONObject mine = api("Works", "myCollects", "sessionid", LoadApp.getSessionId()).getJSONArray("data").getJSONObject(0);
        assertEquals("帮助中心", mine.getString("title"));
        assertEquals(link, mine.getString("worksurl"));
    }

    @Test
    public void linkThatCannotBeOpenedShowsTheReasonAndCannotBeSaved() throws Exception {
        loggedInUser("坏链接");
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "http://127.0.0.1:1/nothing"));
        // Port 1 on the loopback address makes the fetch fail; the screen must show the reason as
        // its title and keep saving disabled.
        ArticleFavoriteActivity save = launch(ArticleFavoriteActivity.class);
        // Waits for any title text because the failure message arrives asynchronously.
        waitUntil(() -> text(save, R.id.savetitle).length() > 0);
        assertEquals("文章链接无法打开", text(save, R.id.savetitle));
        assertEquals(false, save.actionButton.isEnabled());
    }
}
