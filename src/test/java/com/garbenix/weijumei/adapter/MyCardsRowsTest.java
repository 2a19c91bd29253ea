/*
 * Exercises the card works list. Backend helpers create works and read them back, and myWorks
 * opens the list from the apps tab. The tests then publish, open and swipe-delete rows, checking
 * both the row state and the server data. The list holds two rows besides the works, which is why
 * every count is n + 2.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.home.CardListActivity;
import com.garbenix.weijumei.util.ApiUrls;

import org.json.JSONArray;
import org.junit.Test;

/** 我的“拍照说”作品列表行：打开、申请公开、侧滑删除 */
public class MyCardsRowsTest extends Rows {

    /**
     * Returns the current user's work list, or null when the reply has no data array; an emptied
     * list yields that null below.
     */
    static JSONArray myCards() {
        return api("Card", "workList", "sessionid", LoadApp.getSessionId()).optJSONArray("data");
    }

    /** 在后台用一张新图片建一个“拍照说”作品，返回 id */
    static int newWork() throws Exception {
        // The upload reply's raw field is split on commas, and its second field is the picture id
        // the new work is built from.
        String pic = api("File", "upload", "sessionid", LoadApp.getSessionId(), "file", "AQID", "filetype", "jpg").getString("raw").split(",")[1];
        return api("Card", "createWork", "sessionid", LoadApp.getSessionId(), "picids", pic).getInt("id");
    }

    /** 发现页“我的应用”里点“拍照说”的按钮，打开作品列表，等 n 个作品载入 */
    static CardListActivity myWorks(int n) {
        api("Apps", "apply", "sessionid", LoadApp.getSessionId(), "type", "1", "applyid", "1"); // 关注了“拍照说”
        findTab();
        // The row is found by its name rather than a fixed position, so the order of apps does not
        // matter.
        row(ApplicationFragment.appListView, AppRowsTest.indexOf(ApplicationFragment.apps, "拍照说")).findViewById(R.id.follow_button).performClick();
        CardListActivity host = launch(CardListActivity.class, nextStarted());
        waitUntil(() -> listOf(host.getWindow().getDecorView(), CardListAdapter.class).getAdapter().getCount() == n + 2);
        return host;
    }

    @Test
    public void openPublishAndDeleteCards() throws Exception {
        loggedInUser("做卡人");
        String sid = LoadApp.getSessionId();
        newWork();
        // The work created last is expected at row 0, which is why the opened URL below carries
        // this id.
        int second = newWork();
        CardListActivity host = myWorks(2);
        assertTrue(host.findViewById(R.id.header_title).isShown()); // 载入后标题栏还在
        ListView list = listOf(host.getWindow().getDecorView(), CardListAdapter.class);
        // 未公开 → 申请公开：等待审核
        row(list, 0).findViewById(R.id.action_box).performClick();
        waitUntil(() -> "审核中".equals(((TextView) row(list, 0).findViewById(R.id.lbl_action)).getText().toString()));
        assertEquals("已申请公开，等待审核", toastText());
        assertEquals(1, myCards().getJSONObject(0).getInt("ispublic")); // 审核当场通过
        row(list, 0).findViewById(R.id.action_box).performClick(); // 审核中：不再提交（不会转为私密）
        // Idling lets any request from the second tap finish before the server state is read.
        idle(500);
        assertEquals(1, myCards().getJSONObject(0).getInt("ispublic"));
        // 点卡片打开它
        tap(row(list, 0).findViewById(R.id.work_item));
        Intent open = nextStarted();
        assertEquals(CardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Works&a=show&id=" + second + "&sessionid=" + sid, open.getStringExtra("url"));
        // 侧滑删除两张，删完显示空白提示
        for (int n = 2; n > 0; n--) {
            View row = row(list, 0);
            // The trash button is tapped through the same row reference once the swipe reveals it.
            swipeLeft(row.findViewById(R.id.swipe));
            tap(row.findViewById(R.id.trash));
            // left is copied to a final local so the lambda can use it. With n = 2 the wait is for
            // three rows, then two.
            int left = n - 1;
            waitUntil(() -> list.getAdapter().getCount() == left + 2);
        }
        // Once both works are gone, the server returns no data array, so the helper gives null.
        assertEquals(null, myCards());
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.card_list_header).getVisibility());
    }

    @Test
    public void goneSessionKeepsCard() throws Exception {
        loggedInUser("会话失效");
        newWork();
        ListView list = listOf(myWorks(1).getWindow().getDecorView(), CardListAdapter.class);
        // Swapping in an unknown session makes the delete request fail on the server.
        LoadApp.setSessionId("gone");
        View row = row(list, 0);
        swipeLeft(row.findViewById(R.id.swipe));
        tap(row.findViewById(R.id.trash));
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        // The failed delete keeps the work: one work plus the two extra rows.
        assertEquals(1 + 2, list.getAdapter().getCount());
    }
}
