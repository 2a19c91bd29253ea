/*
 * Creates a card as one user, has another user recommend it through the backend, and opens the
 * message tab as the author. It checks the notice row text and that the row opens the viewer on
 * that card.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** “消息 → 通知”列表行：作品被推荐的消息打开该作品 */
public class NoticeRowsTest extends RowsTestBase {

    @Test
    public void recommendedWorkMessageOpensTheWork() throws Exception {
        loggedInUser("推荐人");
        // Keeps the recommender's session so the recommendation is sent as that user after the
        // author logs in.
        String fan = sid();
        loggedInUser("作者");
        int card = api("Card", "createMusic", "sessionid", sid()).getInt("id");
        api("Works", "recommendWork", "sessionid", fan, "worksid", "" + card);

        FrameMainActivity main = launch(FrameMainActivity.class);
        tap(main.findViewById(R.id.message_linear));
        ListView list = (ListView) ((PullToRefreshListView) main.findViewById(R.id.news_common_list_view)).getRefreshableView();
        // Laying out the screen on each poll lets the pull-to-refresh list build its rows.
        waitUntil(() -> { layout(main); return list.getAdapter() != null && list.getAdapter().getCount() > 2; });
        // Row positions count header views, so the first message sits right after them.
        View msg = row(main, list, list.getHeaderViewsCount());
        assertEquals("推荐人 推荐了你的作品《音乐贺卡》", text(msg, R.id.item_text));
        tap(msg.findViewById(R.id.item_container));
        Intent open = nextStarted();
        assertEquals(RecommendScanActivity.class.getName(), open.getComponent().getClassName());
        RecommendScanActivity scan = launch(RecommendScanActivity.class, open);
        waitUntil(() -> web(scan.findViewById(R.id.recommend_browser)).getUrl() != null);
        // Only the end of the URL is checked: the show action and the card id.
        assertTrue(web(scan.findViewById(R.id.recommend_browser)).getUrl().endsWith("a=show&id=" + card));
    }
}
