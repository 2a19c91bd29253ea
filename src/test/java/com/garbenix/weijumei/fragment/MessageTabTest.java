/*
 * Exercises the message tab's three sub-pages (notices, comments on my works and likes on them)
 * using data created through the API, including a second account that comments and likes. page
 * taps a sub-tab, then reads that page's fragment straight from the pager adapter, so each test
 * waits on the fragment's list or footer before asserting. The last test sets a stale session and
 * follows the logout it causes, then a fresh login that reloads the notices.
 */
package com.garbenix.weijumei.fragment;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.CryptoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessageTabTest extends FeedTestBase {

    /** 另一个用户（经后台注册并登录），返回其会话 */
    private static String otherUser(String nickname) throws Exception {
        // The same encrypted password is used for register and login, so the login matches the
        // account just created.
        String phone = newPhone(), password = CryptoUtils.encrypt("secret2", AppConfig.ENCRYPT_KEY);
        api("User", "register", "username", phone, "password", password, "nickname", nickname);
        return api("User", "login", "username", phone, "password", password).getString("session");
    }

    /** 点消息页里的第 index 个小标签，返回该页 */
    @SuppressWarnings("unchecked")
    private static <T> T page(MessageFragment messages, int tabId, int index) {
        // The tab is clicked first so the pager shows that page. The fragment is then fetched by
        // index, so tabId and index must name the same page: first_tab 0, second_tab 1, third_tab
        // 2.
        messages.getView().findViewById(tabId).performClick();
        // The cast to T is unchecked, so a wrong type only fails at the caller's assignment.
        return (T) ((FragmentPagerAdapter) ((ViewPager) messages.getView().findViewById(R.id.my_news_pager)).getAdapter()).getItem(index);
    }

    @Test
    public void messageTabListsNoticesAndCommentsAndLikesOnMyWorks() throws Exception {
        loggedInUser("收信人");
        String work = api("Card", "createMusic", "sessionid", LoadApp.getSessionId()).getString("id");
        api("Works", "setPublic", "sessionid", LoadApp.getSessionId(), "id", work, "ispublic", "2");
        String fan = otherUser("热心读者");
        api("Comment", "add", "sessionid", fan, "worksid", work, "content", "写得真好");
        api("Works", "like", "sessionid", fan, "workid", work, "likestate", "0");
        MessageFragment messages = tab(launch(FrameMainActivity.class), R.id.message_linear, "message");
        NoticeFragment notices = page(messages, R.id.first_tab, 0);
        // Waiting on the welcome notice makes sure the list has loaded before the review notice
        // for the new work is checked.
        waitUntil(() -> shown(notices.listView.getRefreshableView()).contains("欢迎加入微聚美"));
        assertTrue(shown(notices.listView.getRefreshableView()).contains("您的文章《音乐贺卡》通过了审核，将会推荐到首页。"));
        NewsCommonFragment comments = page(messages, R.id.second_tab, 1);
        // listView stays null until the comments page has built its view, hence the null check
        // inside the wait.
        waitUntil(() -> comments.listView != null && shown(comments.listView.getRefreshableView()).contains("写得真好"));
        api("Comment", "add", "sessionid", fan, "worksid", work, "content", "再来一句");
        // A comment added after the list loaded only appears once the list is dragged down to
        // refresh.
        drag(comments.listView, 400);
        waitUntil(() -> shown(comments.listView.getRefreshableView()).contains("再来一句"));
        NewsLikeFragment likes = page(messages, R.id.third_tab, 2);
        waitUntil(() -> likes.listView != null && shown(likes.listView.getRefreshableView()).contains("热心读者"));
    }

    @Test
    public void emptyCommentAndLikeListsShowTheirHints() throws Exception {
        loggedInUser("新用户");
        MessageFragment messages = tab(launch(FrameMainActivity.class), R.id.message_linear, "message");
        NewsCommonFragment comments = page(messages, R.id.second_tab, 1);
        // A new user has no comments or likes, so each page is expected to end with its footer
        // hint visible and its empty text taken from resources.
        waitUntil(() -> comments.footerHint != null && comments.footerHint.getVisibility() == View.VISIBLE);
        assertEquals(messages.getString(R.string.close_comment), comments.emptyText.getText().toString());
        NewsLikeFragment likes = page(messages, R.id.third_tab, 2);
        waitUntil(() -> likes.footerHint != null && likes.footerHint.getVisibility() == View.VISIBLE);
        assertEquals(messages.getString(R.string.news_like_nodata_too_text), likes.emptyText.getText().toString());
    }

    @Test
    public void sessionGoneElsewhereLogsOutUntilTheUserLogsInAgain() throws Exception {
        loggedInUser("异地用户");
        LoadApp.setSessionId("expired"); // 在别处登录后，本机的会话已失效
        // The activity is built through a controller rather than launch, so the test can later
        // pause and resume it.
        ActivityController<FrameMainActivity> controller = Robolectric.buildActivity(FrameMainActivity.class).setup();
        FrameMainActivity main = controller.get();
        PersonalFragment me = tab(main, R.id.personal_linear, "personal");
        // The stale session has not been rejected yet, so the saved nickname is still displayed.
        assertEquals("异地用户", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        NoticeFragment notices = page(tab(main, R.id.message_linear, "message"), R.id.first_tab, 0);
        // Loading notices with the stale session triggers the logout: a toast, an empty session id
        // and the nickname removed from account_info.
        waitUntil(() -> notices.footerHint.getVisibility() == View.VISIBLE);
        assertEquals("登录信息已失效，请重新登录", toastText());
        assertEquals("", LoadApp.getSessionId());
        assertFalse(main.getSharedPreferences("account_info", 0).contains("nickname"));
        controller.pause().resume(); // 从别的界面回来
        waitUntil(() -> AppConfig.noticeRefreshState == 2); // 通知列表重新请求，仍是未登录
        tab(main, R.id.personal_linear, "personal");
        // The logged-out label is read through the fragment kept in me, after the personal tab is
        // opened again.
        assertEquals("未登录", ((TextView) me.getView().findViewById(R.id.tv_nickname)).getText().toString());
        loggedInUser("重新登录"); // 在登录页重新登录后回到主界面，通知列表重新加载
        controller.pause().resume();
        // After the new login, resuming again must reload the notices, so the list becomes visible
        // and shows the welcome notice.
        waitUntil(() -> notices.listView.getVisibility() == View.VISIBLE && shown(notices.listView.getRefreshableView()).contains("欢迎加入微聚美"));
    }
}
