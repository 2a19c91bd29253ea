/*
 * Checks the article viewers opened with feed-style extras. An official guide found through the
 * recommend API is liked, collected from the menu and commented on, with each change confirmed
 * through the API. An unknown id shows the open-failed text and hides the web view. An article
 * collected by one user shows its author to a second user, who follows the author and comments.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ArticleScanTest extends HomeAcBase {

    /** 推荐列表里的一篇文章，像 RecommendItemClickListener 那样打开 */
    private static Intent fromFeed(int id, String title) {
        return new Intent().putExtra("type", 0).putExtra("id", id).putExtra("workid", id)
                .putExtra("worksType", "app_article").putExtra("title", title);
    }

    @Test
    public void articleShowsThenILikeItAndCollectItFromTheMenu() throws Exception {
        JSONArray feed = api("Works", "recommend", "type", "0").getJSONArray("data");
        JSONObject guide = null;
        // Keeps the last feed entry with articletype 2. If there is none, guide stays null and the
        // getInt call below throws.
        for (int i = 0; i < feed.length(); i++) if (feed.getJSONObject(i).getInt("articletype") == 2) guide = feed.getJSONObject(i);
        loggedInUser("读者");
        int id = guide.getInt("id");
        ArticleCreateScanActivity scan = launch(ArticleCreateScanActivity.class, fromFeed(id, guide.getString("title")));
        waitUntil(() -> scan.webView.getVisibility() == View.VISIBLE);
        assertEquals("微聚美使用指南", text(scan, R.id.page_title_text));
        assertEquals(guide.getString("worksurl"), loaded(scan.webView));
        click(scan, R.id.like_layout);
        // likeState reaching 1 marks the like as done, and the API read confirms it on the server.
        waitUntil(() -> scan.likeState == 1);
        String sid = LoadApp.getSessionId();
        assertEquals(1, api("Works", "info", "worksid", "" + id, "sessionid", sid).getInt("likestate"));
        click(scan, R.id.btn_menu_icon);
        // Menu entry 0 is expected to collect the article, which shows in workType turning 1 and
        // in the toast.
        pickMenu(0);
        waitUntil(() -> scan.workType == 1);
        assertEquals("收藏成功", toastText());
        assertEquals(1, api("Works", "info", "worksid", "" + id, "sessionid", sid).getInt("iscollect"));
        click(scan, R.id.comment_layout);
        assertEquals(id, opened(CommentActivity.class).getIntExtra("worksId", 0));
    }

    @Test
    public void missingArticleShowsThatItCannotBeOpened() throws Exception {
        loggedInUser("迟到");
        ArticleCreateScanActivity scan = launch(ArticleCreateScanActivity.class, fromFeed(99999, "已删除"));
        // Waits for any title text, then checks that it is the failure text.
        waitUntil(() -> text(scan, R.id.scan_title_text).length() > 0);
        assertEquals(scan.getString(R.string.open_failed_text), text(scan, R.id.scan_title_text));
        assertEquals(View.GONE, scan.webView.getVisibility());
    }

    @Test
    public void collectedArticleShowsItsAuthorWhomICanFollowAndComment() throws Exception {
        loggedInUser("作者甲");
        // The author's uid is read from account_info while still logged in as the author, before
        // switching users.
        String author = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).getString("uid", "");
        // Collecting a page URL creates a works item, and its worksid is what the reader opens.
        int id = api("Article", "collect", "url", ApiUrls.baseUrl + "/index.php?g=App&m=Index&a=help", "title", "帮助中心",
                "cover", "", "sessionid", LoadApp.getSessionId()).getInt("worksid");
        loggedInUser("读者乙");
        ArticleFavoriteScanActivity scan = launch(ArticleFavoriteScanActivity.class, fromFeed(id, "帮助中心"));
        waitUntil(() -> "作者甲".equals(text(scan, R.id.user_name)));
        // The like count stays hidden until the author is followed. After the follow, the follow
        // button hides and the count appears.
        assertEquals(View.GONE, scan.likeTextView.getVisibility());
        scan.followView.performClick();
        waitUntil(() -> scan.followState == 1);
        assertEquals(View.GONE, scan.followView.getVisibility());
        assertEquals(View.VISIBLE, scan.likeTextView.getVisibility());
        assertEquals(1, api("User", "info", "uid", author, "sessionid", LoadApp.getSessionId()).getInt("isfocus"));
        type(scan, R.id.comment_input, "写得好");
        click(scan, R.id.send_button);
        // comments holds the loaded comments, so size 1 means the new one arrived; the count view
        // and the API must agree with it.
        waitUntil(() -> scan.comments.size() == 1);
        assertEquals("1", text(scan, R.id.comment_count_text));
        assertEquals("写得好", api("Comment", "works", "worksid", "" + id).getJSONArray("data").getJSONObject(0).getString("content"));
    }
}
