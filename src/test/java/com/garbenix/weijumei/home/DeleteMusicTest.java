/*
 * Deletes an uploaded song through a long press on the music screen and its popup, then checks the
 * static musicList, the change flag in AppConfig and the server.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;

import org.junit.Test;

public class DeleteMusicTest extends AppTest {

    /** “我的音乐”里长按一首，在弹出的菜单里删除：服务器上没有了，列表里也去掉 */
    @Test
    public void longPressedMusicIsDeleted() throws Exception {
        loggedInUser("吴九");
        String sid = LoadApp.getSessionId();
        // Uploads one mp3 for this user so the list has exactly one row.
        api("File", "upload", "sessionid", sid, "type", "2", "filetype", "mp3", "file", "SUQzAwAAAAAA");
        AppConfig.musicManagerMode = 0;
        MusicManagerActivity music = launch(MusicManagerActivity.class);
        waitUntil(() -> MusicManagerActivity.musicList.size() == 1);
        // The listener is called directly on row 0, the only song.
        music.musicListView.getOnItemLongClickListener().onItemLongClick(music.musicListView, null, 0, 0);
        DeleteMusicItemActivity popup = launch(DeleteMusicItemActivity.class, nextStarted());
        click(popup, R.id.tv_delete);
        waitUntil(popup::isFinishing);
        assertTrue(MusicManagerActivity.musicList.isEmpty());
        // Deleting also sets the static musicListChanged flag.
        assertTrue(AppConfig.musicListChanged);
        // After the delete the list request answers with status -24, and the test relies on that
        // code.
        assertEquals(-24, api("File", "list", "sessionid", sid, "type", "2", "page", "0").getInt("status"));
    }
}
