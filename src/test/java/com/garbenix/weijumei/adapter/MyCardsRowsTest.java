package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.home.CardListActivity;
import com.garbenix.weijumei.util.ApiUrls;

import org.json.JSONArray;
import org.junit.Test;

/** 我的音乐贺卡列表行：打开、申请公开、侧滑删除 */
public class MyCardsRowsTest extends Rows {

    static JSONArray myCards() {
        return api("Card", "musicList", "sessionid", LoadApp.getSessionId()).optJSONArray("data");
    }

    /** 全部应用里的“音乐贺卡”打开它（CardItemClickListener 造的 Intent），等 n 张卡载入 */
    static ListView musicCards(int n) {
        CardListActivity host = launch(CardListActivity.class, new Intent().putExtra("type", 0).putExtra("name", "音乐贺卡"));
        waitUntil(() -> listOf(host.getWindow().getDecorView(), CardListAdapter.class).getAdapter().getCount() == n + 2);
        return listOf(host.getWindow().getDecorView(), CardListAdapter.class);
    }

    @Test
    public void openPublishAndDeleteCards() throws Exception {
        loggedInUser("做卡人");
        String sid = LoadApp.getSessionId();
        api("Card", "createMusic", "sessionid", sid);
        int second = api("Card", "createMusic", "sessionid", sid).getInt("id");
        ListView list = musicCards(2);
        // 未公开 → 申请公开：等待审核
        row(list, 0).findViewById(R.id.action_box).performClick();
        waitUntil(() -> "审核中".equals(((TextView) row(list, 0).findViewById(R.id.lbl_action)).getText().toString()));
        assertEquals("已申请公开，等待审核", toastText());
        assertEquals(1, myCards().getJSONObject(0).getInt("ispublic")); // 审核当场通过
        row(list, 0).findViewById(R.id.action_box).performClick(); // 审核中：不再提交（不会转为私密）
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
            swipeLeft(row.findViewById(R.id.swipe));
            tap(row.findViewById(R.id.trash));
            int left = n - 1;
            waitUntil(() -> list.getAdapter().getCount() == left + 2);
        }
        assertEquals(null, myCards());
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.card_list_header).getVisibility());
    }

    @Test
    public void goneSessionKeepsCard() throws Exception {
        loggedInUser("会话失效");
        api("Card", "createMusic", "sessionid", LoadApp.getSessionId());
        ListView list = musicCards(1);
        LoadApp.setSessionId("gone");
        View row = row(list, 0);
        swipeLeft(row.findViewById(R.id.swipe));
        tap(row.findViewById(R.id.trash));
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertEquals(1 + 2, list.getAdapter().getCount());
    }
}
