/*
 * Creates a music card with two comments through the API and opens its work page the way a
 * recommend-list tap would. It then deletes the newest comment from the comment list. The work
 * page's count view, the list and the server must all drop from two comments to one.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.CommentActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;

import org.junit.Test;

/** 作品评论列表行：删除自己的评论，作品页的评论数跟着减 */
public class WorkCommentsRowsTest extends Rows {

    @Test
    public void deleteOwnCommentUpdatesTheWorkPage() throws Exception {
        loggedInUser("话痨");
        String sid = LoadApp.getSessionId();
        String card = api("Card", "createMusic", "sessionid", sid).getString("id");
        api("Comment", "add", "sessionid", sid, "worksid", card, "content", "第一条");
        api("Comment", "add", "sessionid", sid, "worksid", card, "content", "第二条");
        // 推荐列表点开作品（RecommendItemClickListener 的 Intent），再点评论
        RecommendScanActivity scan = launch(RecommendScanActivity.class, new Intent().putExtra("type", 0)
                .putExtra("id", Integer.parseInt(card)).putExtra("workid", Integer.parseInt(card)).putExtra("worksType", "app_musiccard"));
        waitUntil(() -> "2".equals(RecommendScanActivity.commentCountView.getText().toString()));
        click(scan, R.id.btn_comment);
        CommentActivity comments = launch(CommentActivity.class, nextStarted());
        ListView list = (ListView) comments.findViewById(R.id.listView);
        // The adapter reports one more entry than there are comments, so two comments give a count
        // of 3.
        waitUntil(() -> list.getAdapter().getCount() == 2 + 1);
        // Comments come newest first, so data row 0 holds the second one added.
        View row = row(list, 0);
        assertEquals("第二条", ((TextView) row.findViewById(R.id.list_item_comment_content)).getText().toString());
        row.findViewById(R.id.list_item_comment_delete).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("1", RecommendScanActivity.commentCountView.getText().toString());
        // The server's comment list for the work must now start with the remaining first comment.
        assertEquals("第一条", api("Comment", "works", "worksid", card).getJSONArray("data").getJSONObject(0).getString("content"));
    }
}
