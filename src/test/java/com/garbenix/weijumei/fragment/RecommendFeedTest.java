/*
 * Covers the recommended feed on the main screen: the loading dialog, which activity a tapped row
 * opens, and paging with pull-down refresh and pull-up load. The helpers read the fragment's
 * static articleList directly. row finds an item by title, and rowsBy counts items by author. pull
 * drags the refresh layout at either end, then waits for a condition and for the bar to settle.
 * The paging test publishes its own works and deletes them in finally, so they do not stay in the
 * shared feed.
 */
package com.garbenix.weijumei.fragment;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.ArticleCreateScanActivity;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;
import com.garbenix.weijumei.model.FeedItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RecommendFeedTest extends FeedTestBase {

    private static RecommendFragment openFeed() {
        FrameMainActivity main = launch(FrameMainActivity.class);
        RecommendFragment f = (RecommendFragment) main.getSupportFragmentManager().findFragmentByTag("recommend");
        // Returns only after the first page has arrived in the static list.
        waitUntil(() -> RecommendFragment.articleList.size() > 0);
        return f;
    }

    private static int row(String title) {
        for (int i = 0; i < RecommendFragment.articleList.size(); i++)
            if (((FeedItem) RecommendFragment.articleList.get(i)).getTitle().equals(title)) return i;
        // Throws rather than returning -1, so a missing title fails with that title as the
        // message. It is also called on its own to assert that an item is present.
        throw new AssertionError(title);
    }

    @Test
    public void loadingDialogShowsAndBackClosesIt() {
        // 只走到 onStart（列表请求刚发出），在回答到达前看对话框
        Robolectric.buildActivity(FrameMainActivity.class).create().start();
        // The newest dialog is the loading one. It must be showing, and the back key must dismiss
        // it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("正在连接…...", ((TextView) d.findViewById(R.id.dialog_text)).getText().toString());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
        waitUntil(() -> RecommendFragment.articleList.size() > 0); // 列表照常加载
    }

    @Test
    public void feedShowsPublicWorksAndOpensTheTappedOne() {
        RecommendFragment f = openFeed();
        assertTrue(shown(f.listView).contains("微聚美使用指南"));
        // Rows are found by title, not by fixed position, because works published by other tests
        // can change the order.
        f.listView.performItemClick(null, row("微聚美使用指南"), 0);
        Intent article = nextStarted();
        assertEquals(ArticleCreateScanActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("微聚美使用指南", article.getStringExtra("title"));
        f.listView.performItemClick(null, row("2048"), 0);
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // A game row opens a URL built from the works id and the current session, so only its
        // shape is checked.
        assertTrue(game.getStringExtra("url").matches("http://.*m=Works&a=show&id=\\d+&sessionid=.*"));
        f.listView.performItemClick(null, row("生日快乐"), 0);
        assertEquals(RecommendScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static long rowsBy(String nickname) {
        return RecommendFragment.articleList.stream().filter(x -> ((FeedItem) x).getNickname().equals(nickname)).count();
    }

    /** 在列表头（dy > 0，下拉刷新）或尾（上拉加载）拖动后松开，等 done 成立，再等刷新栏一秒后收回 */
    private static void pull(RecommendFragment f, int dy, Callable<Boolean> done) {
        // Selecting the first or last row puts the list at the end the drag needs: the top for a
        // pull down, the bottom for a pull up.
        f.listView.setSelection(dy > 0 ? 0 : f.listView.getCount() - 1);
        idleFor(100); // 选中的行排好
        drag(f.refreshLayout, dy);
        // These fixed idle periods let the drag be handled, and the header or footer text settle,
        // before the next pull starts.
        idleFor(500);
        waitUntil(done);
        idleFor(1000);
    }

    private static void publish(String sid, List<String> cards) {
        for (String id : cards) api("Works", "setPublic", "sessionid", sid, "id", id, "ispublic", "2");
    }

    @Test
    public void pullDownBringsNewlyPublishedWorksAndPullUpTheNextPages() throws Exception {
        loggedInUser("推荐作者");
        String sid = LoadApp.getSessionId();
        List<String> cards = new ArrayList<>();
        // Thirteen works are created: eleven are published at once and two more after the first
        // load.
        for (int i = 0; i < 13; i++) cards.add(api("Card", "createMusic", "sessionid", sid).getString("id"));
        try {
            publish(sid, cards.subList(0, 11)); // 连同官方的 4 件，多于一页
            RecommendFragment f = openFeed();
            // Only 10 of the 11 published works fit on the first page, leaving the last one and
            // the official works for pull-up.
            assertEquals(10, rowsBy("推荐作者"));
            publish(sid, cards.subList(11, 13));
            TextView head = (TextView) f.refreshLayout.getChildAt(1), foot = (TextView) ((ViewGroup) f.footerView.getView()).getChildAt(1);
            // The pull down must report exactly the 2 works published after the first load.
            pull(f, 400, () -> head.getText().toString().equals("趣用为您推荐了2条新内容"));
            // The newest of them, the last card created, heads the list.
            assertEquals(cards.get(12), "" + ((FeedItem) RecommendFragment.articleList.get(0)).getWorksId());
            // One pull up brings the rest: 13 rows by this author, and the official 2048 row is
            // then found.
            pull(f, -400, () -> rowsBy("推荐作者") == 13);
            row("2048");
            // A second pull up finds nothing further, and a second pull down finds no new works.
            pull(f, -400, () -> foot.getText().toString().equals("没有更多了"));
            pull(f, 400, () -> head.getText().toString().equals("暂时没有推荐内容，休息会儿吧~"));
        } finally {
            // Works are deleted even when an assertion fails, so they do not stay in the feed for
            // later tests.
            for (String id : cards) api("Works", "delete", "sessionid", sid, "id", id);
        }
    }
}
