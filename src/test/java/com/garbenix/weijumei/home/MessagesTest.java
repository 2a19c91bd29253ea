/*
 * Covers the message screens. MyNewsActivity is opened with the intent from the old main screen's
 * news button. Its first page must list one notice, and tapping the tabs must move the ViewPager
 * and toggle the indicators. NewsCenterActivity is opened with a session the server does not know,
 * and must show the empty layout and the expired-login toast.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class MessagesTest extends AppTest {

    private static int rows(ListView l) {
        // Counts data rows only, removing any header and footer views from the adapter count. For
        // example, 1 header, 1 notice and 0 footers gives 1. A list with no adapter yet counts 0,
        // so the wait can begin before loading finishes.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void messageCentreShowsNoticesAndSwitchesTabs() throws Exception {
        loggedInUser("看消息");
        MyNewsActivity news = launch(MyNewsActivity.class, OldMainTest.newsIntent());
        ViewPager pager = (ViewPager) news.findViewById(R.id.my_news_pager);
        ListView notices = (ListView) ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.news_common_list_view)).getRefreshableView();
        // A newly created user is expected to have exactly one notice.
        waitUntil(() -> rows(notices) == 1);
        click(news, R.id.third_tab);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, news.findViewById(R.id.third_tab_indicator).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.first_tab_indicator).getVisibility());
        click(news, R.id.second_tab);
        assertEquals(1, pager.getCurrentItem());
        click(news, R.id.layout_left);
        assertTrue(news.isFinishing());
    }

    @Test
    public void newsListWithGoneSessionShowsEmptyView() throws Exception {
        loggedInUser("过期");
        // An unknown session id makes the list request fail. That must show the empty layout, hide
        // the refresh list and show the expired-login toast.
        LoadApp.setSessionId("gone");
        NewsCenterActivity list = launch(NewsCenterActivity.class);
        waitUntil(() -> list.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("登录信息已失效，请重新登录", toastText());
        assertEquals(View.GONE, list.refreshLayout.getVisibility());
    }
}
