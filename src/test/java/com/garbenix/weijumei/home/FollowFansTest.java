/*
 * Checks the following and fans lists opened from a profile header: one user follows another
 * through the api, then each list shows the other side. openFromProfile passes an empty uid with
 * isSelf 1 for the logged-in user's own profile and any other uid with isSelf 0.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.FeedItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FollowFansTest extends AppTest {

    /** 个人主页头部的“关注”/“粉丝” */
    private static FollowFansActivity openFromProfile(String uid, int id) {
        Intent profile = new Intent().putExtra("uid", uid).putExtra("isSelf", uid.isEmpty() ? 1 : 0);
        PersonalCenterActivity page = launch(PersonalCenterActivity.class, profile);
        // The header entries are found from the root view of the following count, since they share
        // that layout.
        page.followingCountView.getRootView().findViewById(id).performClick();
        return launch(FollowFansActivity.class, nextStarted());
    }

    private static String uid() {
        // Reads the uid the login saved under account_info; empty when none is saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).getString("uid", "");
    }

    @Test
    public void followingAndFansListsShowEachOther() throws Exception {
        loggedInUser("被关注的人");
        // The first user's uid is read before the second login replaces the saved account.
        String star = uid();
        loggedInUser("粉丝");
        api("User", "follow", "sessionid", LoadApp.getSessionId(), "uid", star);

        FollowFansActivity following = openFromProfile("", R.id.following_layout);
        waitUntil(() -> following.users.size() == 1);
        assertEquals(following.res.getString(R.string.follow_men), ((android.widget.TextView) following.findViewById(R.id.top_bar_title)).getText());
        assertEquals("被关注的人", ((FeedItem) following.users.get(0)).getNickname());
        // The followed user is listed with focus state 1.
        assertEquals(1, ((FeedItem) following.users.get(0)).getFocusState());

        // Opening the first user's profile by uid shows the follower in its fans list.
        FollowFansActivity fans = openFromProfile(star, R.id.fans_layout);
        waitUntil(() -> fans.users.size() == 1);
        assertEquals("粉丝", ((FeedItem) fans.users.get(0)).getNickname());
    }

    @Test
    public void noFansShowsHintAndGoneSessionLogsOut() throws Exception {
        loggedInUser("没有粉丝");
        FollowFansActivity fans = openFromProfile("", R.id.fans_layout);
        waitUntil(() -> fans.listLayout.getVisibility() == View.VISIBLE);
        assertEquals(fans.res.getString(R.string.my_fans), fans.titleView.getText().toString());
        // With no fans the hint layout shows and the pull list is gone.
        assertEquals(View.GONE, fans.pullRefreshList.getVisibility());

        LoadApp.setSessionId("expired");
        // onRefresh is called directly to reload with the rejected session id.
        fans.onRefresh(fans.pullRefreshList);
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertTrue(LoadApp.getSessionId().isEmpty());
    }
}
