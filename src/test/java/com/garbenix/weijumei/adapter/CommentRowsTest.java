/*
 * Checks that in CommentActivity only the viewer's own comment can be deleted. One user creates a
 * post and comments on it, then a second user logs in and comments; the comment screen is reached
 * through the comment button of the first feed row.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.AppsCircleActivity;
import com.garbenix.weijumei.home.CommentActivity;

import org.json.JSONArray;
import org.junit.Test;

/** 评论列表行：只能删除自己的评论（从应用圈动态的评论按钮进入） */
public class CommentRowsTest extends RowsTestBase {

    @Test
    public void ownCommentRowDeletesIt() throws Exception {
        loggedInUser("楼主");
        api("Circle", "publish", "sessionid", sid(), "appclass", "app_musiccard", "content", "说点什么");
        // The new post's id is taken from the first entry of the backend's class 1 list.
        String post = "" + api("Circle", "list", "sessionid", sid(), "class", "1").getJSONArray("data").getJSONObject(0).getInt("id");
        api("Comment", "add", "sessionid", sid(), "circleid", post, "content", "楼主的话");
        loggedInUser("网友");
        api("Comment", "add", "sessionid", sid(), "circleid", post, "content", "我的评论");

        AppsCircleActivity circle = launch(AppsCircleActivity.class);
        waitUntil(() -> { layout(circle); ListView l = (ListView) circle.findViewById(R.id.tab_list); return l != null && l.getCount() > 0; });
        tap(row(circle, (ListView) circle.findViewById(R.id.tab_list), 0).findViewById(R.id.circle_single_item_like_like));
        CommentActivity comments = launch(CommentActivity.class, nextStarted());
        ListView list = (ListView) comments.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // 两条评论 + 加载更多
        // Row 1, the other user's comment, has its delete button hidden; row 0 is the viewer's
        // own, newer comment.
        assertEquals(View.GONE, row(comments, list, 1).findViewById(R.id.list_item_comment_delete).getVisibility());
        View mine = row(comments, list, 0);
        assertEquals("我的评论", text(mine, R.id.list_item_comment_content));
        tap(mine.findViewById(R.id.list_item_comment_delete));
        // After deletion the adapter drops to two items and the backend keeps only the first
        // user's comment.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        JSONArray left = api("Comment", "circle", "sessionid", sid(), "id", post).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals("楼主的话", left.getJSONObject(0).getString("content"));
    }
}
