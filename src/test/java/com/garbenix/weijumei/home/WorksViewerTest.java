/*
 * Drives RecommendScanActivity, the screen that shows a single work, against the backend. One test
 * opens another user's music card from the feed, then checks its title and loaded page, likes and
 * unlikes it with the server state checked each time, and opens its comments. The other covers
 * three cases: a work id the backend lacks, a session the backend no longer knows, and the
 * card-list mode, where the page and counts come from the Intent rather than the server.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;

public class WorksViewerTest extends AppTest {

    /** 另一位用户做的一张音乐贺卡 */
    private static JSONObject someonesCard() throws Exception {
        // The card is made under a separate user, so it never belongs to the viewer. Callers
        // switch the session afterwards, by logging in again or by overwriting the session id.
        loggedInUser("作者");
        int id = api("Card", "createMusic", "sessionid", LoadApp.getSessionId()).getInt("id");
        return api("Works", "info", "worksid", String.valueOf(id));
    }

    /** 推荐列表点开作品时构造的 Intent */
    private static Intent fromFeed(int id, String type) {
        // Feed mode is type 0, and id and workid both carry the same work id.
        return new Intent().putExtra("type", 0).putExtra("id", id).putExtra("workid", id)
                .putExtra("worksType", type).putExtra("title", "").putExtra("logo", "");
    }

    private static String loaded(RecommendScanActivity scan) {
        // The activity's webView field is a container. Its first child is the
        // android.webkit.WebView whose last loaded URL the Robolectric shadow reports.
        return shadowOf((android.webkit.WebView) ((ViewGroup) scan.webView).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void viewerShowsTheWorkAndLikesIt() throws Exception {
        JSONObject work = someonesCard();
        int id = work.getInt("id");
        loggedInUser("看作品");
        RecommendScanActivity scan = launch(RecommendScanActivity.class, fromFeed(id, "app_musiccard"));
        // The like button turning visible is the sign that the work's details have loaded.
        waitUntil(() -> scan.likeButton.getVisibility() == View.VISIBLE);
        assertEquals("音乐贺卡", scan.titleView.getText().toString());
        assertEquals(work.getString("worksurl"), loaded(scan));
        click(scan, R.id.btn_like);
        waitUntil(() -> scan.likeState == 1);
        assertEquals("1", RecommendScanActivity.likeCountView.getText().toString());
        // The like is also checked on the server: with the viewer's session, Works/info must
        // report likestate 1.
        assertEquals(1, api("Works", "info", "worksid", "" + id, "sessionid", LoadApp.getSessionId()).getInt("likestate"));
        click(scan, R.id.btn_like);
        // Waiting for the button to be enabled again as well keeps the server check below from
        // running before the unlike has completed.
        waitUntil(() -> scan.likeState == 0 && scan.likeButton.isEnabled());
        // Without a sessionid the call is anonymous, and like is the work's total like count, now
        // back to 0.
        assertEquals(0, api("Works", "info", "worksid", "" + id).getInt("like"));
        click(scan, R.id.btn_comment);
        Intent comment = nextStarted();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(id, comment.getIntExtra("worksId", 0));
    }

    @Test
    public void missingWorkGoneSessionAndCardListMode() throws Exception {
        loggedInUser("看作品");
        // Id 999999 is not a work the backend holds, so the screen must say the work is gone and
        // hide the like button.
        RecommendScanActivity gone = launch(RecommendScanActivity.class, fromFeed(999999, "app_musiccard"));
        waitUntil(() -> "作品不存在或已被删除".equals(gone.authorView.getText().toString()));
        assertEquals(View.GONE, gone.likeButton.getVisibility());

        JSONObject work = someonesCard();
        // The backend has no session "gone", so the like request is answered as expired. The app
        // must then toast, clear its session id and reload the details, after which the next like
        // click goes to LoginActivity.
        LoadApp.setSessionId("gone");
        RecommendScanActivity scan = launch(RecommendScanActivity.class, fromFeed(work.getInt("id"), "app_musiccard"));
        waitUntil(() -> scan.likeButton.getVisibility() == View.VISIBLE);
        click(scan, R.id.btn_like);
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertEquals("", LoadApp.getSessionId());
        waitUntil(() -> scan.likeButton.getVisibility() == View.VISIBLE); // 会话失效后重新加载了详情
        click(scan, R.id.btn_like);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // 卡片列表打开自己的作品：内容都在 Intent 里
        Intent own = new Intent().putExtra("type", 3).putExtra("workid", 5).putExtra("scanUrl", work.getString("url"))
                .putExtra("title", "我的贺卡").putExtra("commentnum", 2).putExtra("likenum", 3);
        // In card-list mode (type 3) scanUrl is relative, so the activity must prefix
        // ApiUrls.baseUrl. The like and comment counts must come from the likenum and commentnum
        // extras.
        RecommendScanActivity mine = launch(RecommendScanActivity.class, own);
        assertEquals(ApiUrls.baseUrl + work.getString("url"), loaded(mine));
        assertEquals("3", RecommendScanActivity.likeCountView.getText().toString());
        assertEquals("2", RecommendScanActivity.commentCountView.getText().toString());
    }
}
