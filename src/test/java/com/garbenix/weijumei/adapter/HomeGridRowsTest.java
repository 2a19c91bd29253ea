/*
 * Tests adding an app in the full app list and removing it from the home grid. A bare
 * FragmentActivity hosts FindFragment and HomeFragment one below the other through show, so a
 * single test can add the app from the list and open it, then delete it from the grid in delete
 * mode and see the list offer it again.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.AppFragment;
import com.garbenix.weijumei.fragment.FindFragment;
import com.garbenix.weijumei.fragment.HomeFragment;
import com.garbenix.weijumei.home.MarkActivity;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页九宫格与“全部应用”：列表里添加的应用可打开、出现在首页；长按首页进入删除模式删掉它，列表里它又可添加 */
public class HomeGridRowsTest extends Rows {

    /** 没有界面装这两个片段（它们属于另一版本的主界面）：放进一个空的 FragmentActivity 的一格里 */
    static void show(FragmentActivity host, LinearLayout root, Fragment f) {
        // Each fragment gets its own container with a generated id, zero height and weight 1, so
        // the fragments split the vertical root equally; idle(20) lets the commit run.
        LinearLayout box = new LinearLayout(host);
        box.setId(View.generateViewId());
        root.addView(box, new LinearLayout.LayoutParams(-1, 0, 1));
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), f).commit();
        idle(20);
    }

    static GridView grid() {
        idle(20);
        // The grid is the pager's first child and is looked up again after idling on every call.
        return (GridView) HomeFragment.viewPager.getChildAt(0);
    }

    @Test
    public void addedAppOpensAndCanBeRemovedFromHomeGrid() throws Exception {
        loggedInUser("首页主");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(root);
        show(host, root, new FindFragment());
        waitUntil(() -> AppFragment.apps != null && AppRowsTest.indexOf(AppFragment.apps, "记事本") >= 0);
        ListView apps = listOf(root, AnimatedItemAdapter.class);
        int at = AppRowsTest.indexOf(AppFragment.apps, "记事本");
        row(apps, at).findViewById(R.id.item_action_btn).performClick();
        idle(1000);
        // A second click on the same button opens MarkActivity, whose noteUrl carries the current
        // session id.
        row(apps, at).findViewById(R.id.item_action_btn).performClick(); // 已添加：打开记事本
        Intent open = nextStarted();
        assertEquals(MarkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Note&a=list&sessionid=" + LoadApp.getSessionId(), open.getStringExtra("noteUrl"));
        show(host, root, new HomeFragment());
        // The home grid holds four items, with the added app in the fourth cell at index 3.
        assertEquals(4, HomeFragment.items.size());
        // 长按一格进入删除模式，点“记事本”右上角的删除
        View cell = grid().getChildAt(3);
        // The press lands 5 pixels inside the cell and is held for 1000 ms before lifting, which
        // the grid takes as a long press that enters delete mode and shows the trash icon.
        touch(grid(), MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5);
        idle(1000);
        touch(grid(), MotionEvent.ACTION_UP, cell.getLeft() + 5, cell.getTop() + 5);
        View trash = grid().getChildAt(3).findViewById(R.id.trash);
        assertEquals(View.VISIBLE, trash.getVisibility());
        trash.performClick();
        idle(20);
        // Deleting leaves three items and three grid cells, resets the list button to 添加, and
        // stores status 0 for the first cached entry.
        assertEquals(3, HomeFragment.items.size());
        assertEquals(3, grid().getChildCount());
        assertEquals("添加", ((Button) row(apps, at).findViewById(R.id.item_action_btn)).getText().toString());
        assertEquals(0, ((AppEntry) AppUtils.loadCachedList(host).get(0)).getStatus());
    }
}
