/*
 * Tests rows of the app circle feed in AppsCircleActivity: liking and deleting one's own post, the
 * login and expired-session paths of liking, opening a shared work or a game, and opening the
 * picture viewer. Posts are created through the backend with post, then open launches the activity
 * and returns a row. row(n) reads from the activity open last launched, so open must run first in
 * each test.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.CommonFragment;
import com.garbenix.weijumei.home.AppsCircleActivity;
import com.garbenix.weijumei.home.CircleBigPicScanActivity;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;

import org.json.JSONArray;
import org.junit.Test;

/** 应用圈列表行：点赞、删除自己的动态、打开作品/游戏、看大图 */
public class CircleRowsTest extends RowsTestBase {

    /**
     * Sent as worksurl with every post, and expected back in the game Intent with the session id
     * appended.
     */
    static final String GAME = "/index.php?g=App&m=Game&a=play&game_id=1";
    private AppsCircleActivity circle;

    /** 打开应用圈（第一个分类：音乐贺卡），等列表载入，返回第 n 行 */
    private View open(int n) {
        // Each call launches a new activity and replaces circle; the wait lays the activity out on
        // every pass so the list creates its rows.
        circle = launch(AppsCircleActivity.class);
        waitUntil(() -> { layout(circle); ListView l = (ListView) circle.findViewById(R.id.tab_list); return l != null && l.getCount() > 0; });
        return row(n);
    }

    private View row(int n) {
        return row(circle, (ListView) circle.findViewById(R.id.tab_list), n);
    }

    private static void post(String content, String worksId, String picIds) {
        api("Circle", "publish", "sessionid", sid(), "appclass", "app_musiccard", "content", content, "worksid", worksId,
                "picids", picIds, "worksurl", GAME);
    }

    @Test
    public void likeThenDeleteOwnPost() throws Exception {
        loggedInUser("圈主");
        post("今天好开心", "0", "");
        View row = open(0);
        assertEquals("今天好开心", text(row, R.id.circle_single_item_time));
        tap(row.findViewById(R.id.circle_single_item_like));
        waitUntil(() -> text(row(0), R.id.circle_single_item_like_comment).equals("1"));
        // The like is confirmed both on screen and in the backend's islike flag for the first
        // post.
        assertEquals(1, api("Circle", "list", "sessionid", sid(), "class", "1").getJSONArray("data").getJSONObject(0).getInt("islike"));

        // On the author's own post this button reads 删除, and tapping it deletes the post.
        assertEquals("删除", text(row(0), R.id.circle_single_item_like_btn));
        tap(row(0).findViewById(R.id.circle_single_item_like_btn));
        // Done once the feed is empty or starts with another post; the backend list may then have
        // no data at all, hence optJSONArray and the null check.
        waitUntil(() -> CommonFragment.items.isEmpty() || !"今天好开心".equals(CommonFragment.items.get(0).getContent()));
        JSONArray left = api("Circle", "list", "sessionid", sid(), "class", "1").optJSONArray("data");
        assertTrue(left == null || !left.getJSONObject(0).getString("content").equals("今天好开心"));
    }

    @Test
    public void likeNeedsLoginAndExpiredSessionLogsOut() throws Exception {
        loggedInUser("圈友");
        post("来点个赞", "0", "");
        LoadApp.setSessionId("");
        // The activity opens with an empty session, so the tap goes to the login screen without a
        // request.
        tap(open(0).findViewById(R.id.circle_single_item_like));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        LoadApp.setSessionId("gone");
        tap(row(0).findViewById(R.id.circle_single_item_like));
        waitUntil(() -> sid().isEmpty());
        assertEquals("登录信息已失效，请重新登录", toastText());
        // The rejected like leaves the count at 0.
        assertEquals("0", text(row(0), R.id.circle_single_item_like_comment));
    }

    @Test
    public void opensSharedWorkAndGame() throws Exception {
        loggedInUser("作者");
        int card = api("Card", "createMusic", "sessionid", sid()).getInt("id");
        // Posting with worksid set to the card id links the post to it; tapping the row's
        // container starts RecommendScanActivity, whose web view URL ends with that id.
        post("看我的贺卡", "" + card, "");
        tap(open(0).findViewById(R.id.circle_relative_item_container));
        RecommendScanActivity scan = launch(RecommendScanActivity.class, nextStarted());
        waitUntil(() -> web(scan.findViewById(R.id.recommend_browser)).getUrl() != null);
        assertTrue(web(scan.findViewById(R.id.recommend_browser)).getUrl().endsWith("a=show&id=" + card));

        post("一起玩 2048", "1", "");
        // A second user logs in, so the game URL must carry this user's session id rather than the
        // poster's.
        loggedInUser("玩家");
        View badge = open(0).findViewById(R.id.circle_relative_item_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tap(badge);
        Intent game = nextStarted();
        assertEquals(GAME + "&sessionid=" + sid(), game.getStringExtra("url"));
        assertEquals("2048", text(launch(GameActivity.class, game).getWindow().getDecorView(), R.id.titlebar_color));
    }

    @Test
    public void picturesOpenTheViewerAtTheTappedPicture() throws Exception {
        loggedInUser("摄影师");
        post("一张", "0", upload());
        post("两张", "0", upload() + "," + upload());
        GridView pics = (GridView) open(0).findViewById(R.id.circle_single_item_grid);
        // Row 0 is the later two-picture post; clicking its second picture opens the viewer with
        // two pages, positioned at index 1.
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        CircleBigPicScanActivity viewer = launch(CircleBigPicScanActivity.class, nextStarted());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.bigpic_scan_page);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Row 1 holds the single-picture post, which uses its own image view; its Intent carries
        // position 0 and a list of one picture.
        tap(row(1).findViewById(R.id.circle_single_item_image));
        Intent one = nextStarted();
        assertEquals(0, one.getIntExtra("position", -1));
        assertEquals(1, ((java.util.List<?>) one.getSerializableExtra("data")).size());
    }
}
