/*
 * Exercises the music manager reached from the Me tab. One test uploads a single mp3 through
 * File/upload. It then checks that a tap starts a service carrying the song's url with MSG 1, that
 * a long press opens DeleteMusicItemActivity for position 0, and that the add button opens
 * UploadMusicActivity. The other test starts with no songs, swaps in an unknown session and
 * refreshes. The empty hint must stay and the expired-login toast must appear.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.MusicItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MusicManagerTest extends AppTest {

    private static MusicManagerActivity open() {
        return launch(MusicManagerActivity.class, ProfileTest.fromMeTab(R.id.layout_local_music));
    }

    @Test
    public void listPlayUploadAndDeleteEntry() throws Exception {
        loggedInUser("乐迷");
        api("File", "upload", "sessionid", LoadApp.getSessionId(), "type", "2", "file", "SUQzAwAAAAAA", "filetype", "mp3");
        MusicManagerActivity m = open();
        // musicList is static on the activity and is filled after the list request returns, so its
        // size is polled.
        waitUntil(() -> MusicManagerActivity.musicList.size() == 1);
        MusicItem song = (MusicItem) MusicManagerActivity.musicList.get(0);

        shadowOf(m.musicListView).performItemClick(0);
        // A row tap starts a service, not an activity, so the intent is read from the
        // application's started services.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(song.getUrl(), play.getStringExtra("url"));
        assertEquals(1, play.getIntExtra("MSG", 0));

        // The long-click listener is called directly with a null view; only position 0 reaches the
        // delete screen's intent.
        m.musicListView.getOnItemLongClickListener().onItemLongClick(m.musicListView, null, 0, 0);
        Intent delete = nextStarted();
        assertEquals(DeleteMusicItemActivity.class.getName(), delete.getComponent().getClassName());
        assertEquals(0, delete.getIntExtra("position", -1));

        click(m, R.id.common_add_layout);
        assertEquals(UploadMusicActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyListThenSessionGone() throws Exception {
        loggedInUser("无歌");
        MusicManagerActivity m = open();
        waitUntil(() -> m.emptyHintLayout.getVisibility() == View.VISIBLE);
        LoadApp.setSessionId("gone");
        // The refresh callback is called directly in place of a pull gesture, after the session
        // has been replaced.
        m.onRefresh(); // 下拉刷新
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertEquals(View.VISIBLE, m.emptyHintLayout.getVisibility());
    }
}
