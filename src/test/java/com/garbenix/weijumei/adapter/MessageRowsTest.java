/*
 * Drives the message tab of the main frame screen: the notice list and, on its second tab, the
 * comment list. The tests check row texts and the screen a row click opens. Data comes from the
 * backend through the shared api and login helpers, and each test logs in before launching the
 * frame so the lists load for that user.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.NewsDetailActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;

import org.junit.Test;

/** “消息”标签里的通知、评论列表行 */
public class MessageRowsTest extends Rows {

    /**
     * Clicking the message tab is what adds the fragment tagged "message", so looking it up before
     * the click would give null.
     */
    static View messages(FrameMainActivity main) {
        click(main, R.id.message_linear);
        return main.getSupportFragmentManager().findFragmentByTag("message").getView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void systemNoticeOpensItsDetail() throws Exception {
        loggedInUser("新人");
        FrameMainActivity main = launch(FrameMainActivity.class);
        View tab = messages(main);
        // Both conditions are rechecked on each poll because the adapter is set only after
        // loading. More than two rows is where the test treats the list as loaded.
        waitUntil(() -> listOf(tab, ArticleListAdapter.class) != null && listOf(tab, ArticleListAdapter.class).getAdapter().getCount() > 2);
        View welcome = row(listOf(tab, ArticleListAdapter.class), 0);
        assertEquals("欢迎加入微聚美", text(welcome, R.id.work_title));
        welcome.findViewById(R.id.work_container).performClick();
        Intent open = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        NewsDetailActivity detail = launch(NewsDetailActivity.class, open);
        assertEquals("快去制作你的第一张贺卡吧", ((TextView) detail.findViewById(R.id.article_content)).getText().toString());
    }

    @Test
    public void commentOnMyWorkOpensTheWork() throws Exception {
        // The first user's session id is kept so the comment can be posted as that user after the
        // second login replaces the current session.
        loggedInUser("评论者");
        String fan = LoadApp.getSessionId();
        loggedInUser("作者");
        int card = api("Card", "createMusic", "sessionid", LoadApp.getSessionId()).getInt("id");
        api("Comment", "add", "sessionid", fan, "worksid", "" + card, "content", "真好看");
        FrameMainActivity main = launch(FrameMainActivity.class);
        View tab = messages(main);
        tab.findViewById(R.id.second_tab).performClick();
        waitUntil(() -> listOf(tab, DynamicListAdapter.class) != null && listOf(tab, DynamicListAdapter.class).getAdapter().getCount() > 2);
        View comment = row(listOf(tab, DynamicListAdapter.class), 0);
        assertEquals("评论者", text(comment, R.id.item_name));
        assertEquals("真好看", text(comment, R.id.item_text));
        assertEquals("我用微聚美做了一个音乐贺卡，快来看看吧", text(comment, R.id.item_desc));
        comment.findViewById(R.id.item_container).performClick();
        Intent open = nextStarted();
        assertEquals(RecommendScanActivity.class.getName(), open.getComponent().getClassName());
        // A comment on a card opens the viewer with type 5 and the card id as workid.
        assertEquals(5, open.getIntExtra("type", 0));
        assertEquals(card, open.getIntExtra("workid", 0));
    }
}
