/*
 * Tests app list rows against the local backend: adding an app in AppListActivity, following an
 * app from the find tab's more-apps list so it moves to the user's apps, opening and unfollowing
 * it, and the login and expired-session paths of following. Each test logs in a fresh user and
 * waits on the static lists the activity and fragment expose, using api to confirm that changes
 * also reached the server.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.home.AppListActivity;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.MarkActivity;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.AppUtils;

import org.junit.Test;

import java.util.List;

/** 应用列表行：添加到首页；发现页“我的应用”打开、取消关注，“推荐应用”关注 */
public class AppRowsTest extends Rows {

    /**
     * Linear search by exact name that returns the first matching index or -1; HomeGridRowsTest
     * uses it too.
     */
    static int indexOf(List<?> apps, String name) {
        for (int i = 0; i < apps.size(); i++) if (name.equals(((AppEntry) apps.get(i)).getName())) return i;
        return -1;
    }

    @Test
    public void addAppTurnsItsButtonToOpen() throws Exception {
        loggedInUser("添加者");
        launch(FrameMainActivity.class);
        AppListActivity host = launch(AppListActivity.class); // 没有界面启动它，用它自己的 Intent
        // The wait polls the static adapter and list because the rows arrive through a network
        // callback.
        waitUntil(() -> AppListActivity.adapter != null && indexOf(AppListActivity.apps, "记事本") >= 0);
        ListView list = (ListView) host.findViewById(R.id.largeListView);
        int at = indexOf(AppListActivity.apps, "记事本");
        Button add = (Button) row(list, at).findViewById(R.id.item_action_btn);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        idle(1000); // 红点飞到首页标签
        assertEquals("打开", ((Button) row(list, at).findViewById(R.id.item_action_btn)).getText().toString());
        // Adding also saves the app at position 0 of the cached list.
        assertEquals("记事本", ((AppEntry) AppUtils.loadCachedList(host).get(0)).getName());
    }

    @Test
    public void followMoveAppUpThenOpenAndUnfollowIt() throws Exception {
        loggedInUser("应用迷");
        findTab();
        // 更多应用：关注“记事本”，它移到我的应用
        row(ApplicationFragment.secondaryListView, indexOf(ApplicationFragment.moreApps, "记事本"))
                .findViewById(R.id.app_game_do_join).performClick();
        // Following moves the app to index 0 of the user's apps and takes it out of moreApps.
        waitUntil(() -> indexOf(ApplicationFragment.apps, "记事本") == 0);
        assertEquals(-1, indexOf(ApplicationFragment.moreApps, "记事本"));
        assertTrue(api("Apps", "mine", "sessionid", LoadApp.getSessionId())
                .getJSONArray("userdata").toString().contains("记事本"));
        // 我的应用：点“进入”打开记事本
        Button open = (Button) row(ApplicationFragment.appListView, 0).findViewById(R.id.follow_button);
        assertEquals("进入", open.getText().toString());
        open.performClick();
        assertEquals(MarkActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 左滑露出“删除”，点它取消关注，应用回到更多应用
        View row = row(ApplicationFragment.appListView, 0);
        // The swipe must come first because the delete button is only reachable once the row is
        // open; after unfollowing, the app is back at index 0 of moreApps.
        swipeLeft(row.findViewById(R.id.swipe));
        tap(row.findViewById(R.id.delete));
        waitUntil(() -> indexOf(ApplicationFragment.moreApps, "记事本") == 0);
        assertEquals(0, ((AppEntry) ApplicationFragment.apps.get(0)).getStatus()); // 只剩“暂无结果”
    }

    @Test
    public void followNeedsLoginAndGoneSessionLogsOut() {
        // With an empty session the follow button opens the login screen instead of sending a
        // request.
        LoadApp.setSessionId("");
        findTab();
        int at = indexOf(ApplicationFragment.moreApps, "记事本");
        row(ApplicationFragment.secondaryListView, at).findViewById(R.id.app_game_do_join).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A session the backend doesn't recognize gets the expired-login toast, after which the
        // app resets its session to the empty string and leaves the app at its old place in
        // moreApps.
        LoadApp.setSessionId("gone");
        row(ApplicationFragment.secondaryListView, at).findViewById(R.id.app_game_do_join).performClick();
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertEquals("", LoadApp.getSessionId());
        assertEquals(at, indexOf(ApplicationFragment.moreApps, "记事本"));
    }
}
