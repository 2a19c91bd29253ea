/*
 * Uploads one mp3 over plain HTTP and opens the music manager list. It checks that tapping the
 * song row shows the play mark and starts a service with the song's address, and that a second tap
 * hides the mark.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.MusicManagerActivity;
import com.garbenix.weijumei.util.ApiUrls;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** 我的音乐列表行：点一首播放并亮起播放标记，再点停下 */
public class MusicPlayRowsTest extends Rows {

    @Test
    public void tapPlaysSongAndTapAgainStops() throws Exception {
        loggedInUser("听歌");
        HttpURLConnection up = (HttpURLConnection) new URL(ApiUrls.UPLOAD_FILE).openConnection();
        up.setDoOutput(true);
        // The form body is written by hand, and the session id ties the upload to the user logged
        // in above.
        up.getOutputStream().write(("type=2&filetype=mp3&file=AAAA&sessionid=" + LoadApp.getSessionId()).getBytes());
        // The first whitespace-separated token of the reply is split on commas, and its second
        // field is taken as the file id. That id builds the expected play address below.
        String id = new Scanner(up.getInputStream()).next().split(",")[1];
        MusicManagerActivity host = launch(MusicManagerActivity.class); // “我的”里的“本地音乐”这样打开它
        ListView list = (ListView) host.findViewById(R.id.usr_music_listview);
        // One uploaded song gives an adapter count of two, so the list holds one more row than it
        // has songs.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1);
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.play_img).getVisibility());
        assertEquals(ApiUrls.baseUrl + "/upload/" + id + ".mp3", shadowOf(host).getNextStartedService().getStringExtra("url"));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.play_img).getVisibility());
    }
}
