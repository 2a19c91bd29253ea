/*
 * Tests the liked and collected lists reached from the personal tab; the helpers are package-level
 * statics, and GameListTest reuses workId. openFromPersonalTab skips started intents until it
 * finds the FavoriteActivity one, since switching tabs can start other screens first.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

import org.json.JSONArray;
import org.junit.Test;

public class FavoriteTest extends AppTest {

    /** “我的”页上点“我的喜欢”/“我的收藏” */
    static FavoriteActivity openFromPersonalTab(int id) {
        FrameMainActivity main = launch(FrameMainActivity.class);
        click(main, R.id.personal_linear);
        click(main, id);
        Intent i;
        while (!(i = nextStarted()).getComponent().getClassName().equals(FavoriteActivity.class.getName())) ;
        return launch(FavoriteActivity.class, i);
    }

    /** 点列表的第一条（在下拉头和计数头之后） */
    static void tapFirstRow(FavoriteActivity page) {
        android.widget.ListView list = page.listView.getRefreshableView();
        // Position equals the header count, so the first data row is tapped whatever headers the
        // pull-to-refresh list adds; with two headers it is position 2.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
    }

    static int workId(String title) throws Exception {
        JSONArray works = api("Works", "recommend").getJSONArray("data");
        // There is no end condition: when no recommended work has the title, getJSONObject throws
        // once k passes the last index.
        for (int k = 0; ; k++) if (works.getJSONObject(k).getString("title").equals(title)) return works.getJSONObject(k).getInt("worksid");
    }

    @Test
    public void likedWorksAreListedAndOpen() throws Exception {
        loggedInUser("孙七");
        int work = workId("生日快乐");
        // Likes the work through the api first so the list has one entry.
        api("Works", "like", "sessionid", LoadApp.getSessionId(), "workid", "" + work, "likestate", "0");
        FavoriteActivity page = openFromPersonalTab(R.id.layout_favorite);
        waitUntil(() -> page.items.size() == 1);
        // The count label shows the total, here 1.
        assertEquals("已喜欢作品：1", page.countView.getText().toString());
        assertEquals(View.VISIBLE, page.listView.getVisibility());

        tapFirstRow(page);
        Intent scan = nextStarted();
        assertEquals(RecommendScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(work, scan.getIntExtra("workid", 0));
        // Opening a row passes the workid and type 4 to the scan page.
        assertEquals(4, scan.getIntExtra("type", 0));
    }

    @Test
    public void emptyCollectionShowsHintAndGoneSessionLogsOut() throws Exception {
        loggedInUser("周八");
        FavoriteActivity page = openFromPersonalTab(R.id.layout_collection);
        // An empty collection shows the hint layout and hides the list.
        waitUntil(() -> page.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.listView.getVisibility());

        // An id the server rejects makes the next load show its message, clear the id and keep the
        // hint layout.
        LoadApp.setSessionId("expired");
        FavoriteActivity again = openFromPersonalTab(R.id.layout_collection);
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertEquals(View.VISIBLE, again.contentLayout.getVisibility());
        assertTrue(LoadApp.getSessionId().isEmpty());
    }
}
