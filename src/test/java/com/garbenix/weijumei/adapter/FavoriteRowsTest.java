/*
 * Tests deleting rows from the liked and collected work lists in FavoriteActivity. Works are liked
 * or collected through the backend, and deleteFirst opens the list, swipes the first row open and
 * taps delete. The header count text signals both that the list has loaded and that the deletion
 * has finished.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.FavoriteActivity;

import org.json.JSONArray;
import org.junit.Test;

/** 我喜欢 / 我收藏的作品列表行：侧滑删除，标题里的数目跟着减 */
public class FavoriteRowsTest extends Rows {

    /** 一件公开作品的 id */
    static String work(String title) throws Exception {
        JSONArray all = api("Works", "recommend", "type", "0").getJSONArray("data");
        // The loop has no bound: a title missing from the recommend list ends in a JSONException
        // once the index runs past the array.
        for (int i = 0; ; i++) if (all.getJSONObject(i).getString("title").equals(title)) return all.getJSONObject(i).getString("id");
    }

    /** “我的”里的“喜欢”(1) /“收藏”(2) 打开它；左滑第一行点删除，等标题变成 after */
    static View deleteFirst(int type, String before, String after) {
        FavoriteActivity host = launch(FavoriteActivity.class, new Intent().putExtra("type", type));
        TextView count = (TextView) host.findViewById(R.id.tv_number);
        waitUntil(() -> count.getText().toString().equals(before));
        // The list is located in the activity's view tree by its CircleAdapter.
        ListView list = listOf(host.getWindow().getDecorView(), CircleAdapter.class);
        View row = row(list, 0);
        swipeLeft(row.findViewById(R.id.list_item_favorite_swipe));
        tap(row.findViewById(R.id.list_item_favorite_delete));
        waitUntil(() -> count.getText().toString().equals(after));
        // The row is read again after deletion, so it shows whatever moved into first place.
        return row(list, 0);
    }

    @Test
    public void swipeDeleteALikedWork() throws Exception {
        loggedInUser("喜欢者");
        String sid = LoadApp.getSessionId();
        api("Works", "like", "sessionid", sid, "workid", work("生日快乐"), "likestate", "0");
        api("Works", "like", "sessionid", sid, "workid", work("春日踏青"), "likestate", "0");
        // The work left after deleting the first row is the one liked first, so the most recent
        // like is listed at the top.
        View left = deleteFirst(1, "已喜欢作品：2", "已喜欢作品：1");
        assertEquals("生日快乐", ((TextView) left.findViewById(R.id.list_item_favorite_title)).getText().toString());
        assertEquals("生日快乐", api("Works", "myLikes", "sessionid", sid).getJSONArray("data").getJSONObject(0).getString("title"));
    }

    @Test
    public void swipeDeleteACollectedWork() throws Exception {
        loggedInUser("收藏者");
        String sid = LoadApp.getSessionId();
        api("Works", "collect", "sessionid", sid, "workid", work("生日快乐"));
        deleteFirst(2, "已收藏作品：1", "已收藏作品：0");
        assertEquals(-24, api("Works", "myCollects", "sessionid", sid).getInt("status"));
    }
}
