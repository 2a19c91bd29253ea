/*
 * Covers rows in the personal page works list and in the fans list. The helpers read the
 * refreshable list inside the pull-to-refresh view and wait for its first data row, skipping
 * headers and footers. Each check calls firstRow again so it reads the row as it stands after each
 * server reply. Server state is read back through the api helper to confirm what the row actions
 * sent.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FollowFansActivity;
import com.garbenix.weijumei.home.PersonalCenterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 个人主页作品行（申请公开、删除）与关注/粉丝行（关注切换） */
public class PersonalRowsTest extends RowsTestBase {

    private static String myUid() {
        // Reads the uid saved in prefs, or an empty string when none is saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).getString("uid", "");
    }

    private static ListView list(android.app.Activity a) {
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static View firstRow(android.app.Activity a) {
        ListView list = list(a);
        // Waits until the adapter holds more rows than headers plus footers, which means at least
        // one data row, then returns the row just after the headers.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return row(a, list, list.getHeaderViewsCount());
    }

    private static JSONArray myWorks() {
        // Returns null when the reply has no data array.
        return api("Works", "userWorks", "sessionid", sid()).optJSONArray("data");
    }

    @Test
    public void ownWorkRowAsksToPublishThenDeletes() throws Exception {
        loggedInUser("写文章");
        api("Article", "collect", "sessionid", sid(), "url", "http://example.com/a.html", "title", "春天的诗");
        // With isSelf 1 and an empty uid, the collected article is expected as the first row.
        PersonalCenterActivity page = launch(PersonalCenterActivity.class, new Intent().putExtra("uid", "").putExtra("isSelf", 1));
        View row = firstRow(page);
        assertEquals("春天的诗", text(row, R.id.title));
        assertEquals("审核中", text(row, R.id.status));
        tap(row.findViewById(R.id.public_work));
        // After the publish tap the status changes from under review to submitted, while the
        // server already marks the work public.
        waitUntil(() -> "已提交".equals(text(firstRow(page), R.id.status)));
        assertEquals("已申请公开，等待审核", toastText());
        assertEquals(1, myWorks().getJSONObject(0).getInt("ispublic"));

        View delete = firstRow(page).findViewById(R.id.edit);
        // The delete view is driven by raw touch events with the same down time, a down and an up
        // 50 ms apart, instead of performClick.
        long t = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ListView list = list(page);
        // The list counts as empty once its count equals headers plus footers.
        waitUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(myWorks() == null);
    }

    @Test
    public void fansRowFollowsAndUnfollows() throws Exception {
        loggedInUser("明星");
        String star = myUid();
        loggedInUser("粉丝甲");
        String fan = myUid();
        // The fan follows the star through the backend, so the star's fans list has a row to test.
        api("User", "follow", "sessionid", sid(), "uid", star);
        loggedInUser("路人");
        // type 2 with the star's uid opens the star's fans list while a third user is logged in.
        FollowFansActivity fans = launch(FollowFansActivity.class, new Intent().putExtra("type", 2).putExtra("uid", star));
        View row = firstRow(fans);
        assertEquals("粉丝甲", text(row, R.id.textview_title));
        tap(row.findViewById(R.id.action_button));
        waitUntil(() -> firstRow(fans).findViewById(R.id.badge_view).getVisibility() == View.VISIBLE);
        // The passer-by's follows list now starts with the fan, which shows the tap sent a follow.
        assertEquals(fan, "" + api("User", "follows", "sessionid", sid()).getJSONArray("data").getJSONObject(0).getInt("uid"));

        tap(firstRow(fans).findViewById(R.id.badge_view));
        waitUntil(() -> firstRow(fans).findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        // Following again through the backend, outside the row, makes the next tap a duplicate
        // that the server answers with the already-followed toast.
        api("User", "follow", "sessionid", sid(), "uid", fan);
        tap(firstRow(fans).findViewById(R.id.action_button));
        waitUntil(() -> "已经关注过了".equals(toastText()));
    }
}
