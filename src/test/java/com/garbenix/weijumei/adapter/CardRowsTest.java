/*
 * Checks that a card row in CardListActivity opens when dragged left and closes when its surface
 * is clicked. A music card is created through the backend, the list is opened with type, name and
 * url extras, and raw touch events are fed to the row's swipe layout.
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
import com.garbenix.weijumei.home.CardListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** 我的贺卡列表行：左滑露出删除，点行收起 */
public class CardRowsTest extends RowsTestBase {

    /**
     * Builds a single-pointer event at y=20 whose down time and event time are both now; the
     * caller supplies the sequence of actions.
     */
    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 20, 0));
    }

    @Test
    public void swipedOpenRowClosesOnTap() throws Exception {
        loggedInUser("贺卡");
        api("Card", "createMusic", "sessionid", sid());
        CardListActivity cards = launch(CardListActivity.class, new Intent().putExtra("type", 0).putExtra("name", "音乐贺卡")
                .putExtra("url", "/index.php?g=App&m=Musiccard&a=index"));
        ListView list = (ListView) ((PullToRefreshListView) cards.findViewById(R.id.card_list_listview)).getRefreshableView();
        // At least two adapter items beyond the header views are required before the first card
        // row is taken.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        View swipe = row(cards, list, list.getHeaderViewsCount()).findViewById(R.id.swipe);
        View surface = swipe.findViewById(R.id.work_item);
        // The drag goes from x=400 through 300 to 100, 300 pixels to the left, before lifting;
        // later(500) gives the row time to settle.
        touch(swipe, MotionEvent.ACTION_DOWN, 400);
        touch(swipe, MotionEvent.ACTION_MOVE, 300);
        touch(swipe, MotionEvent.ACTION_MOVE, 100);
        touch(swipe, MotionEvent.ACTION_UP, 100);
        later(500);
        assertTrue(surface.getTranslationX() < 0);
        surface.performClick();
        later(500);
        assertEquals(0f, surface.getTranslationX(), 0f);
    }
}
