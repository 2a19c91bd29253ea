/*
 * Covers the notebook app reached from the find tab. noteAppDetail opens the main screen, waits
 * until ApplicationFragment's static lists hold "记事本", clears queued starts and taps that row to
 * open its detail page. One test follows and then unfollows the app, checking the button, the
 * server's Apps/mine list and ApplicationFragment.apps. The other opens MarkActivity and checks
 * which URL its web view loads through the switch, an in-page article tap and repeated back
 * presses.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.ApiUrls;

import org.junit.Test;

import java.util.List;

public class NoteAppTest extends AppTest {

    private static int indexOf(List<?> apps, String name) {
        // Linear search by AppEntry name. A null list or no match gives -1, which lets the wait
        // start polling before the lists load.
        for (int i = 0; apps != null && i < apps.size(); i++) if (name.equals(((AppEntry) apps.get(i)).getName())) return i;
        return -1;
    }

    /** “发现”标签下方“更多应用”里点“记事本”，打开推荐详情 */
    private static RecommendsDetailActivity noteAppDetail() {
        FrameMainActivity main = launch(FrameMainActivity.class);
        click(main, R.id.find_linear);
        // Waits for both the data and the list adapter, so the row index found next points at a
        // bound row.
        waitUntil(() -> indexOf(ApplicationFragment.moreApps, "记事本") >= 0 && ApplicationFragment.secondaryListView.getAdapter() != null);
        int row = indexOf(ApplicationFragment.moreApps, "记事本");
        while (nextStarted() != null) ;
        // The index in moreApps is used directly as the list position and the id.
        ApplicationFragment.secondaryListView.performItemClick(null, row, row);
        return launch(RecommendsDetailActivity.class, nextStarted());
    }

    private static String mine() {
        // Returns the server's userdata array as JSON text, so a contains check on the app name
        // works.
        return api("Apps", "mine", "sessionid", LoadApp.getSessionId()).optJSONArray("userdata").toString();
    }

    @Test
    public void followAndUnfollowARecommendedApp() throws Exception {
        loggedInUser("找应用");
        RecommendsDetailActivity detail = noteAppDetail();
        assertEquals("记事本", ((TextView) detail.findViewById(R.id.tv_rec_detail_app_name)).getText().toString());
        click(detail, R.id.btn_rec_detail_attention);
        // Waiting for both the flag and an enabled button ensures the request has finished before
        // the button text and server list are checked.
        waitUntil(() -> detail.liked && detail.likeButton.isEnabled());
        assertEquals("已关注", detail.likeButton.getText().toString());
        assertTrue(mine().contains("记事本"));
        assertTrue(indexOf(ApplicationFragment.apps, "记事本") >= 0);
        click(detail, R.id.btn_rec_detail_attention);
        waitUntil(() -> !detail.liked && detail.likeButton.isEnabled());
        assertEquals("关注", detail.likeButton.getText().toString());
        assertTrue(!mine().contains("记事本"));
    }

    @Test
    public void notebookSwitchesBetweenNotesAndArticles() throws Exception {
        loggedInUser("记笔记");
        RecommendsDetailActivity detail = noteAppDetail();
        click(detail, R.id.btn_rec_detail_mall);
        Intent open = nextStarted();
        MarkActivity note = launch(MarkActivity.class, open);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) note.findViewById(R.id.detail_webview)).getChildAt(0);
        // The note screen first loads the note list for the current session. The switch then loads
        // the url extra from the intent.
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Note&a=list&sessionid=" + LoadApp.getSessionId(), shadowOf(web).getLastLoadedUrl());
        click(note, R.id.detail_mark_switch);
        assertEquals(open.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // 页面里点开一篇文章
        ((JsClickBridge) shadowOf(web).getJavascriptInterface("click")).showdetail("/index.php?g=App&m=Note&a=index&id=1", "周记", "一周小结", "", "http://x/s");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Opening an article hides the switch row, shows the menu row and sets
        // BaseActivity.caZanTitle to the title argument.
        assertEquals(View.GONE, note.switchLayout.getVisibility());
        assertEquals(View.VISIBLE, note.menuLayout.getVisibility());
        assertEquals("周记", BaseActivity.caZanTitle);
        // Back presses are checked in order. The first leaves the article at baseUrl plus the
        // relative path given to showdetail, the second loads the intent's noteUrl, and the third
        // finishes the activity.
        click(note, R.id.detail_left_back_layout);
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Note&a=index&id=1", shadowOf(web).getLastLoadedUrl());
        click(note, R.id.detail_left_back_layout);
        assertEquals(open.getStringExtra("noteUrl"), shadowOf(web).getLastLoadedUrl());
        click(note, R.id.detail_left_back_layout);
        assertTrue(note.isFinishing());
    }
}
