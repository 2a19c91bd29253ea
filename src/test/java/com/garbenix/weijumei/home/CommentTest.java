/*
 * Tests the comment screen opened from a work page: one user creates a music card and comments on
 * it, a second user replies, and the list, input hint, comment count on the work page and the
 * server's record are checked. commentsOf keeps the work page in a static field so a test can read
 * its counter after the comment screen posts. The empty case covers the empty layout, refusal of
 * blank text and the login redirect when the session id is empty.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.CommentItem;

import org.json.JSONObject;
import org.junit.Test;

public class CommentTest extends HomeAcBase {

    /**
     * Set by commentsOf and read after sending to see the work page's count update.
     */
    private static ArticleCreateScanActivity work;

    /** 在作品页（ArticleCreateScanActivity，type 3）点评论按钮 */
    private static CommentActivity commentsOf(int id, int count) {
        work = launch(ArticleCreateScanActivity.class, new Intent().putExtra("type", 3).putExtra("workid", id)
                .putExtra("worksType", "app_musiccard").putExtra("commentnum", count).putExtra("scanUrl", "/index.php?g=App&m=Works&a=show&id=" + id));
        click(work, R.id.comment_layout);
        return launch(CommentActivity.class, opened(CommentActivity.class));
    }

    @Test
    public void iCommentAndReplyToAnotherCommentThatShowsInTheList() throws Exception {
        loggedInUser("作者丙");
        // The first user creates a card and comments, then a second user logs in so the reply
        // comes from someone else.
        int id = api("Card", "createMusic", "sessionid", LoadApp.getSessionId()).getInt("id");
        api("Comment", "add", "worksid", "" + id, "content", "第一", "sessionid", LoadApp.getSessionId());
        loggedInUser("回复者");
        CommentActivity page = commentsOf(id, 1);
        waitUntil(() -> page.comments.size() == 1);
        ListView list = page.findViewById(R.id.listView);
        list.performItemClick(null, list.getCount() - 1, 0); // 列表底部“加载更多”一行
        // Tapping the first comment turns the next message into a reply, shown as an input hint
        // with that author's nickname.
        list.performItemClick(null, 0, 0);
        assertEquals("回复作者丙：", ((EditText) page.findViewById(R.id.intCommentInfo)).getHint().toString());
        type(page, R.id.intCommentInfo, "同意");
        click(page, R.id.send_button);
        waitUntil(() -> page.comments.size() == 2);
        assertEquals("评论成功", toastText());
        // The new reply is placed first in the list.
        assertEquals("同意", ((CommentItem) page.comments.get(0)).getContent());
        assertTrue(list.isShown());
        // The work page count goes from 1 to 2.
        assertEquals("2", text(CommentTest.work, R.id.comment_text));
        JSONObject reply = api("Comment", "works", "worksid", "" + id).getJSONArray("data").getJSONObject(0);
        // The server stores the replied-to nickname as onickname.
        assertEquals("作者丙", reply.getString("onickname"));
    }

    @Test
    public void emptyListShowsNoCommentsAndEmptyTextIsRefused() throws Exception {
        loggedInUser("沙发");
        int id = api("Card", "createMusic", "sessionid", LoadApp.getSessionId()).getInt("id");
        CommentActivity page = commentsOf(id, 0);
        // Waits for loading to end and the refresh view to hide before the empty content layout is
        // checked.
        waitUntil(() -> !page.loading && page.refreshLayout.getVisibility() != android.view.View.VISIBLE);
        assertTrue(page.findViewById(R.id.layout_content).isShown());
        click(page, R.id.send_button);
        assertEquals(page.getString(R.string.comment_empty_val), toastText());
        // With text present but no session, sending must open login instead of posting.
        LoadApp.setSessionId("");
        type(page, R.id.intCommentInfo, "你好");
        click(page, R.id.send_button);
        opened(LoginActivity.class);
    }
}
